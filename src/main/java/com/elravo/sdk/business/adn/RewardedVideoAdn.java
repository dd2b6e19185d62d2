/*
 * Base for rewarded-video ad network wrappers. It tracks whether the video was played and closed,
 * turns that into a reward event (adapter action 3), and hands the outcome to the registered
 * RewardQueryService when the ad closes. createRewardProduct must run first: it sets
 * currentAdapter, which the state methods read and skip when null. With the request's
 * enableRewardCombine flag off, each notifyRewardState call fires the reward event at once; with
 * it on, the event waits for combineRewardState, which fires it at most once per instance. By
 * default, queryRewards and batchQueryRewards answer their callback reflectively with fixed
 * values.
 */
package com.elravo.sdk.business.adn;

import androidx.annotation.Nullable;

import com.elravo.api.IRewardsQueryCallback;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.adn.adapter.AdnAdapter;
import com.elravo.sdk.business.adn.adapter.RewardedAdapter;
import com.elravo.sdk.business.ad.AdnProduct;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.engine.AdEngineContext;
import com.elravo.sdk.business.rewards.RewardManager;
import com.elravo.sdk.iso.Reflect;
import com.elravo.sdk.service.RewardQueryService;
import com.elravo.sdk.service.ServiceManager;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RewardedVideoAdn<T> extends BaseAdn<T> {

    public abstract void show();

    public abstract void destroy();

    public abstract void pause();

    public abstract void resume();

    /**
     * Set by recordRewardState and read by combineRewardState; nothing in this class resets these
     * flags.
     */
    protected boolean rewardPlayed;
    private boolean rewardClosed;
    private boolean rewardCombineSent;
    /**
     * Set to true by every action-3 event; onAdClose passes it on as whether the reward was
     * granted.
     */
    protected boolean rewardNotified = false;

    @Override
    public void onRequestResult(AdnLoader.LoadCallback<T> result) {

    }

    /**
     * Combining must come before rewardNotified is read, because it may fire the action-3 event
     * that sets that flag. The adapter is released last, after the query has been dispatched.
     */
    public void onAdClose() {
        adEngineContext.reportEvent(113, new String[]{adnInfo.getAdnIdText(), adnInfo.getPlacementId()});
        // 收口
        combineRewardState();
        boolean rewardGot = rewardNotified;
        boolean needSendDelayRewardResult = isRewardDeferred();
        dispatchRewardQuery(rewardGot, needSendDelayRewardResult);
        releaseAdapter(currentAdapter);
    }

    /**
     * 作为激励查询的第二个参数传入，默认false
     */
    public boolean isRewardDeferred() {
        return false;
    }

    /**
     * 激励状态收口，仅在 enableRewardCombine 开启时生效
     */
    public void combineRewardState() {
        if (currentAdapter != null && isRewardCombineEnabled()) {
            // Later checks override earlier ones: played only gives 0, closed only gives 1, both
            // give 2. Neither gives -1, which is still written to the product but fires nothing.
            int state = -1;
            if (rewardPlayed) {
                state = 0;
            }
            if (rewardClosed) {
                state = 1;
            }

            //播放完成并且已关闭
            if (rewardPlayed && rewardClosed) {
                state = 2;
            }
            recordRewardState(state);
            // rewardCombineSent limits this to one event per instance, even if the ad is closed
            // again later.
            if (state > -1 && !rewardCombineSent) {
                rewardCombineSent = true;
                onAdapterEvent(currentAdapter, 3, null);
            }
        }
    }

    public boolean isRewardCombineEnabled() {
        Boolean result = (Boolean) Reflect.invoke(this.adEngineContext.getRequestInfo(), "com.elravo.api.RequestInfo", "enableRewardCombine", "Z");
        return result;
    }

    public void notifyRewardState(int state) {
        recordRewardState(state);
        // With combining on, the event is left to combineRewardState; with it off, repeated calls
        // fire repeated events.
        if (!isRewardCombineEnabled()) {
            onAdapterEvent(currentAdapter, 3, null);
        }
    }

    /**
     * Only 0 and 1 set flags; any other value, such as 2 or -1, is only written under key 1156 of
     * the current product.
     */
    private void recordRewardState(int state) {
        // 0 表示播放完成，1 表示已关闭
        if (state == 0) {
            rewardPlayed = true;
        } else if (state == 1) {
            rewardClosed = true;
        }
        AdnAdapter adapter = currentAdapter;
        if (adapter != null) {
            AdnProduct adnProduct = adapter.getAdnProduct();
            adnProduct.put(1156, state);
        }

    }

    /**
     * cb carries whether the reward was already notified and jr whether it is deferred. Returns
     * false when no service is registered, otherwise the service's answer.
     */
    public boolean dispatchRewardQuery(boolean cb, boolean jr) {
        RewardQueryService rewardQueryService = ServiceManager.getInstance().getRewardQueryService();
        if (rewardQueryService != null) {
            return rewardQueryService.queryReward(adEngineContext, this, cb, jr);
        }
        return false;
    }

    /**
     * 默认通过反射直接回调 onResult(4, -1, null)
     */
    @Override
    public void queryRewards(final IRewardsQueryCallback apiRewardCallback) {
        // A null callback is skipped; otherwise onResult(4, -1, null) is invoked through
        // reflection, using its JVM signature.
        if (null != apiRewardCallback) {
            Reflect.invokeWithArgs(apiRewardCallback,
                    new Object[]{4, -1, null}, "com.elravo.api.IRewardsQueryCallback", "onResult", "(IILjava/util/Map;)V");
        }
    }

    /**
     * 用于批量查询激励广告的返回结果
     */
    @Override
    public void batchQueryRewards(Map<String, List<AdnInfo>> placementRewardSdkAds, final IRewardsQueryCallback apiRewardCallback) {
        if (null != apiRewardCallback) {
            Reflect.invokeWithArgs(apiRewardCallback,
                    new Object[]{4, -1, null}, "com.elravo.api.IRewardsQueryCallback", "onResult", "(IILjava/util/Map;)V");
        }
    }

    @Override
    public void onAdapterUpdated(@Nullable AdnAdapter adapter) {
        super.onAdapterUpdated(adapter);
    }

    @Override
    public void onAdapterEvent(@Nullable final AdnAdapter adapter, int action, @Nullable Object obj) {
        super.onAdapterEvent(adapter, action, obj);
        //GOT需要特殊处理一下
        if (3 == action) {
            // Logging needs the passed adapter's product, so it is skipped when the adapter is
            // null.
            if (adapter != null) {
                final boolean enableAsyncQuery = (Boolean) Reflect.invoke(adEngineContext.getRequestInfo(), "com.elravo.api.RequestInfo", "enableAsyncQueryReward", "Z");
                RunLog.i("Noah-Reward", "[%s][%s][%s][%s][%s][reward_type:%s][enableAsyncQueryReward %b]"
                        , adEngineContext.getSlotKey()
                        , adEngineContext.getSessionId()
                        , "RewardedVideoAdn"
                        , adnInfo.getAdnName()
                        , adnInfo.getPlacementId()
                        , adapter.getAdnProduct().getRewardType()
                        , enableAsyncQuery
                );
            }
            //开启异步查询激励时加入查询任务
            if (currentAdapter != null && (Boolean) Reflect.invoke(this.adEngineContext.getRequestInfo(), "com.elravo.api.RequestInfo", "enableAsyncQueryReward", "Z")) {
                RewardManager.getInstance().addQuery(currentAdapter, true);
            }


            if (currentAdapter instanceof RewardedAdapter) {
                ((RewardedAdapter) currentAdapter).onRewarded();
            }
            rewardNotified = true;
        }
    }

    public RewardedVideoAdn(AdnInfo config, AdEngineContext adEngineContext) {
        super(config, adEngineContext);
    }

    public AdnProduct createRewardProduct(@Nullable String creativeId, double price, double cacheFinalPrice, @Nullable JSONObject notifyCustomValue) {
        AdnProduct adnProduct = createBaseAdnProduct();
        adnProduct.put(1049, creativeId);
        adnProduct.put(105, price);
        adnProduct.put(1060, cacheFinalPrice);
        // Fixed 6 under key 1010, the product-type slot. The new RewardedAdapter replaces
        // currentAdapter, while the previous adapter stays in adapterList.
        adnProduct.put(1010, 6);
        if (null != notifyCustomValue) {
            // A failure while storing the JSON text is printed, and the product is still returned
            // without key 1021.
            try {
                adnProduct.put(1021, notifyCustomValue.toString());
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        currentAdapter = new RewardedAdapter(adnProduct, this, adEngineContext);
        adapterList.add(currentAdapter);
        return adnProduct;
    }

}
