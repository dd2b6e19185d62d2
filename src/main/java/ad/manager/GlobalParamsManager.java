/*
 * Keeps the latest global ad parameters fetched from the server and reports each change as a hit
 * event. startRefresh does its setup once per process: it ties process foreground and background
 * to the timer scheduler and schedules fetchGlobalParams. Each response is stored through
 * setGlobalParams, then synced into the ad config, and it may trigger an ad config reload.
 */
package ad.manager;

import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.loader.AdVersionService;
import com.meltezo.adv2.loader.api.ApiApParameter;
import com.meltezo.adv2.model.task.GlobalParamsBean;

import app.report.DebugLog;
import app.timer.TaggedTimerScheduler;
import callback.AdLoadCallback;
import app.config.AppDebug;
import json.JsonParser2;
import ad.util.AdLogger;

/**
 * 统一监听全局参数（所有页面生命周期贯穿）
 */
public class GlobalParamsManager {
    /**
     * Last accepted parameters; startRefresh clears it on every call.
     */
    public GlobalParamsBean globalParams;
    /**
     * Guards the one-time lifecycle and timer setup in startRefresh.
     */
    public volatile boolean initialized = false;

    public abstract static class GlobalParamsHolder {
        public static final GlobalParamsManager INSTANCE = new GlobalParamsManager();

        public static GlobalParamsManager instance() {
            return INSTANCE;
        }
    }

    public static GlobalParamsManager getInstance() {
        return GlobalParamsHolder.instance();
    }


    public final void setGlobalParams(GlobalParamsBean bean) {
        try {
            // When both are absent nothing has changed, so nothing is reported.
            if (bean == null && globalParams == null) return;

            if (bean != null && globalParams == null) {
                reportConfigChange(JsonParser2.toJson(bean), null);
                globalParams = bean;
                return;
            }
            if (bean == null && globalParams != null) {
                reportConfigChange(null, JsonParser2.toJson(globalParams));
                globalParams = null;
                return;
            }

            // Equality is judged on the JSON form, so beans with the same serialized content count
            // as unchanged and produce no event.
            String newConfig = JsonParser2.toJson(bean);
            String oldConfig = JsonParser2.toJson(globalParams);

            if (TextUtils.equals(newConfig, oldConfig)) {
                return;
            }

            // Reporting comes before assignment, so an exception while reporting leaves the old
            // value in place.
            reportConfigChange(newConfig, oldConfig);
            globalParams = bean;

        } catch (Exception e) {
            // Failures are swallowed; the stack trace is printed only in debug builds.
            if (AppDebug.enabled) {
                e.printStackTrace();
            }
        }
    }

    public void startRefresh() {
        // Cleared even when setup already ran, so the next non-null response is reported as new.
        globalParams = null;
        if (initialized) {
            return; // 已经初始化过了
        }
        initialized = true;

        // 生命周期感知
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {

            // Timers resume when the app process comes to the foreground and shut down when it
            // goes to the background.
            @Override
            public void onStart(LifecycleOwner owner) {
                TaggedTimerScheduler.getInstance().resume();
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                TaggedTimerScheduler.getInstance().shutdown();
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);

        TaggedTimerScheduler.getInstance().schedule("GlobalParamsManager", 1L, false, this::fetchGlobalParams);
    }

    public final void fetchGlobalParams() {
        try {
            // The call is asynchronous: the result arrives in the callback, and a failure is only
            // logged.
            ApiApParameter.getGlobalParams(new AdLoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleGlobalParams((GlobalParamsBean) data);
                }

                @Override
                public void onFailed(String errorMsg) {
                    DebugLog.logObject(errorMsg);
                }
            });
        } catch (Exception e) {
            if (AppDebug.enabled) {
                e.printStackTrace();
            }
        }
    }

    private void handleGlobalParams(GlobalParamsBean response) {
        // Stored first, so a null response clears the parameters and is reported before returning.
        setGlobalParams(response);
        if (response == null) return;

        response.syncToAdConfig();

        GlobalParamsBean.ParamControlCommands adSdkControlCommands = response.adSdkControlCommands;
        if (adSdkControlCommands != null) {
            // A true needRefreshAdConfig forces a version reload of the ad config after the sync.
            if (adSdkControlCommands.needRefreshAdConfig) {
                // 重新加载配置
                AdLogger.log("adSdk **** GlobalParamsBean refresh AdConfig");
                AdVersionService.reloadVersion(true);
            }
        }
    }

    public final void reportConfigChange(String newConfig, String oldConfig) {
        // extend1 carries the new JSON and extend2 the old; whichever side is absent is sent as
        // null.
        HitProperty.hitAdDataWithAdAction("issue_config_param")
                .put("extend1", newConfig)
                .put("extend2", oldConfig)
                .send();
    }

}
