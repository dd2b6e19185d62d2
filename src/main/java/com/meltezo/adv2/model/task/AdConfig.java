/*
 * Holds the ad SDK's settings as public fields with built-in defaults, which config code can
 * overwrite after construction. On top of the fields inherited from BaseAdConfigEntity it adds
 * cache, bidding, per-platform id and debug settings. dump() and printFilterId() only read these
 * fields, for logging. Neither locks the object, so what they print is whatever the fields hold
 * when they run. CacheConfig is a separate value type nested here that never touches the outer
 * fields.
 */
package com.meltezo.adv2.model.task;

import com.meltezo.adv2.model.cache.AdCfVo;
import com.meltezo.adv2.model.cache.CacheEventType;
import com.meltezo.base.sdk.ad.config.BidConfigObj;
import com.meltezo.base.sdk.ad.model.BaseEntity;
import com.google.gson.JsonObject;

import app.util.TaskExecutor;

import json.JsonParser2;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.report.DebugLog;

import app.log3.DebugFlags;

import ad.util.AdLogger;

public class AdConfig extends BaseAdConfigEntity {

    /**
     * adid 是否需要刷新配置
     */
    public boolean refreshConfig;

    /**
     * user_discount 用户设定折扣
     */
    public JsonObject userDiscountMap;

    /**
     * all_screen_adcache_config 全屏广告缓存配置
     */
    public JsonObject allScreenAdCacheConfig;
    /**
     * splash_adcache_config 开屏广告缓存配置
     */
    public JsonObject splashAdCacheConfig;

    /**
     * No initializer, so this stays null until config fills it, and readers must null-check it.
     */
    public JsonObject staticSubAdCacheConfig;

    /**
     * printFilterId reads this list: when it is null or empty nothing is logged, otherwise it is
     * serialized to JSON as the logged "config version".
     */
    public List<Long> filterIdList;

    /**
     * Appended raw to the printFilterId log line, so a null value shows as the text "null" there.
     */
    public String playVersion;

    /**
     * third_adcache_config 第三方广告缓存配置
     */
    public JsonObject thirdAdCacheConfig;

    /**
     * 当前缓存的视频是否可以暴光使用
     */
    public boolean canExposure = true;

    /**
     * ip 用于判断下发的广告是否符合策略
     */
    public String ip;

    /**
     * resultHash 用于上报
     */
    public String resultHash;

    //=====start=====公用配置=====start=====>
    /**
     * 百度的是否支持竞价
     */
    public boolean isWfBid=true;

    /**
     * 5个 视频广告初始化 每个广告ID缓存几个广告
     */
    public int csjAdBeanCount = 1;
    /**
     * Shares the per-ad-id count comment above with csjAdBeanCount; each of these three defaults
     * to 1.
     */
    public int gdtAdBeanCount = 1;
    public int ksAdBeanCount = 1;

    public int halfNum=3;

    public int fullTnum=8;
    /**
     * 竞价超时时间
     */
    public int biddingTimeout=1000;

    /**
     * 默认的加载策略
     * 0：（默认）全部并发加载，&& 全部并发竞价
     * 1：使用联盟优先，无资源时全部并发加载，&& 安全应价（少于2个竞价资源时使用安全应价）
     * 2：联盟优先，无资源时按盈利优先级加载 && 使用安全应价
     */
    public int loadStg=1;
    //<=====end=====公用配置=====end=====
    //=====start=====竞价模块=====start=====>
    /**
     * 为1时输出配置调试日志
     */
    public int uploadDebug;

    /**
     * 竞价缓存的最长有效时间（单位ms）
     */
    public Long bidCacheTimeOut=1500000L;
    /**
     * 竞价超时时间
     */
    public Long ttTimeOut=3000000L;

    /**
     * 是否开启服务端竞价
     */
    public Integer isBidCache=1;
    /**
     * 不含竞价广告配置 可配置信息：不含竞价广告缓存补充时机
     */
    public List<Integer> loadTypeList = Arrays.asList(CacheEventType.init.getValue(),CacheEventType.exposure.getValue(),
            CacheEventType.resume.getValue(),CacheEventType.nocacheReload.getValue());
    /**
     * 含竞价广告配置
     */
    public List<Integer> bidLoadTypeList =  Arrays.asList(CacheEventType.init.getValue(),CacheEventType.exposure.getValue(),CacheEventType.resume.getValue(),CacheEventType.requestBid.getValue(),CacheEventType.nocacheReload.getValue());

    /**
     * 最大缓存竞价广告数量
     */
    public int maxBidCacheNum=100;
    //<=====end=====竞价模块=====end=====

    /**
     * 激励视频曝光后延迟补充缓存的时间（毫秒）
     */
    public int delayLaMs=1000;
    /**
     * adid 全屏广告延迟时间
     */
    public int delayFlMs=3000;
    /**
     * 一条分界线ECPM对象
     */
    public Map<Float, List<AdCfVo>> adCfEcpmVoMap=new ConcurrentHashMap<>();

    /**
     * These two boxed flags start at 1 and 2 rather than null, so they can be unboxed before any
     * config arrives.
     */
    public Integer vivoCloseFlag=1;
    public Integer ttSeqFlag=2;
    /**
     * The app id and key strings from here down have no default and remain null until config
     * supplies them.
     */
    public String aliAppkey;
    public String csjAppId;
    public String gdtAppId;
    public String tanxAppId;
    public String tanxAppKey;
    /**
     * Taku广告的 appid
     */
    public String takuAppId;
    /**
     * Taku广告的 appKey
     */
    public String takuAppKey;
    public String oppoAppId;
    public String juliangAppid;
    public String aqyAppid;
    public String aqyAppName;
    public String ksAppId;

    /**
     * ttprime rit
     */
    public Long primeRit=0L;

    /**
     * 强制联盟请求设定
     */
    public Integer isAllSub=2;

    /**
     * 只取个位数 从后面取
     */
    public Integer bdDownP=3;

    /**
     * gdt高ecpm 带一个源去竞价
     */
    public Integer isRinit=1;

    /**
     * gdt获取上限
     */
    public Integer gdtENum=2;
    /**
     * csj获取上限
     */
    public Integer csjENum=3;

    /**
     * ks获取上限
     */
    public Integer ksENum=1;
    /**
     * 请求频率
     */
    public Integer reqFre=10;

    /**
     * 用户停留超过指定时间，将不再请求/展现广告
     */
    public Integer adUserTOut=1000*60*5;

    /**
     * 赛马报错后是否重试
     */
    public Integer ttEr=1;
    /**
     * 是否转移最低ecpm到设定顺序
     */
    public Integer isReatMove=1;

    public Integer ksDshow=1;
    /**
     * 最大容纳的setid集合
     */
    public Integer maxrSetNum=200;

    /**
     * 相同策略超过多少次请求停留
     */
    public Integer  reqTai=2;

    /**
     * gdt高ecpm放宽请求上限
     */
    public Integer  reqHgNum=3;

    /**
     * csj高ecpm PN放宽请求上限
     */
    public Integer  reqCsjNum=8;

    /**
     * ks高ecpm PN放宽请求上限
     */
    public Integer  reqKsNum=5;

    /**
     * 百度优选联盟
     */
    public String bdAppid;

    /**
     * 京腾广告平台的 appid
     */
    public String simobAppId;

    /**
     * 京腾广告平台的 key
     */
    public String simobKey;

    /**
     * 自定义huawei对应channel
     */
    public String huaId;

    /**
     * Null unless config supplies it, like the other id strings.
     */
    public String vivoMediaId;


    /**
     * 请求csj数据变更
     * 1：大于 0比例时，需要对比
     */
    public Integer upCsjData=1;

    /**
     * 出现错误的ttid
     */
    public List<Long> ttErrCodeUpd;

    /**
     * 是否上报错误日志
     */
    public boolean isUploadErrorLog;

    /**
     * ocpc硬起 1 接口请求后硬起 2 在请求时判断是否硬起
     */
    public int sigUpdIf =2;

    public String ksOcpcSdkAppId;

    public String ksOcpcSdkAppName;

    /**
     * Primitive int with no initializer, so it reads 0 until config sets it; the same holds for
     * reportNum.
     */
    public int cacheDelayTime;

    public int reportNum;

    /**
     * The three BidConfigObj lists have no initializer and are null, not empty, until config fills
     * them.
     */
    public List<BidConfigObj> gdtBidPos;

    public List<BidConfigObj> istBidPos;

    public List<BidConfigObj> renderBidPos;

    public String gdtDataNexusActionSetId;

    public String gdtDataNexusAppSecretKey;

    /**
     * Primitive int defaults of 1 and 2; unlike the Integer fields these can never be null.
     */
    public int ccFlag=1;

    public int ccFlag2=2;




    /**
     * Does nothing unless DebugFlags.enabled. The JSON is built later on the executor thread, so it
     * shows the field values at that moment, not at the call.
     */
    public void dump() {
        // When debug output is off, the method returns before anything is submitted, so no task or
        // serialization cost is paid.
        if (!DebugFlags.enabled) return;
        // The try only covers getting the executor and submitting the task; an exception thrown
        // later inside run() happens on another thread and is outside this catch.
        try {
            // Final alias so the anonymous Runnable can reach the config; inside run(), "this"
            // would mean the Runnable itself.
            final AdConfig adConfigFinal = this;
            // The returned handle is not kept, so the caller neither waits for the dump nor learns
            // whether it finished.
            TaskExecutor.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logTrace(JsonParser2.toJson(adConfigFinal));
                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Logs only when filterIdList is non-empty and either DebugFlags.enabled or uploadDebug == 1.
     * Any exception, including one from serialization, is swallowed.
     */
    public void printFilterId() {
        try {
            // Either switch is enough: with DebugFlags off, uploadDebug equal to 1 still enables
            // the log. The null check comes before size(), so a missing list cannot throw.
            if (filterIdList != null && filterIdList.size() > 0 && (DebugFlags.enabled || uploadDebug == 1))
                AdLogger.info("adSdk config version is " + JsonParser2.toJson(filterIdList) + " playVersion:" + playVersion);
        } catch (Exception e) {

        }
    }
    /**
     * Static nested type, so it holds no reference to an AdConfig and can be built and filled on
     * its own.
     */
    public static class CacheConfig extends BaseEntity {
        public int adId;
        public int type;
        public int width;
        /**
         * Height is a float while width is an int, so fractional heights are kept.
         */
        public float height;
        public int timeout;
        public int num;
        /**
         * Boxed but initialized to 0, so unboxing it does not fail unless a null is later
         * assigned.
         */
        public Double ecpm = 0D;
        /**
         * Null until set.
         */
        public String posId;
    }
}
