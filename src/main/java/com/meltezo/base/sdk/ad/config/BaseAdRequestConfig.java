/*
 * Parameters for loading one ad slot: type, page, position ids, display size, parent container and
 * the server ext data that carries the ecpm. Instances come from Builder.build, which copies only
 * the builder's fields. hid, bidFlag, bidAdm, defaultAd and isPickAfterSkipAd keep their defaults
 * until their setters are called. buildConfig derives a config for one server AdInfo and keeps the
 * page, position, gold flag, request position id, autoplay and parent view of the original
 * request. The ecpm lives inside the AdExt object, which is held by reference, so setEcpm changes
 * it for every holder of that object.
 */
package com.meltezo.base.sdk.ad.config;

import android.view.ViewGroup;

import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.coef.CoefTool;
import com.meltezo.base.sdk.ad.model.AdEntity;

public class BaseAdRequestConfig {

    private @AdType
    int adType;//广告类型
    private String adPage;//广告所在页面
    private String posId;//广告ID
    /**
     * transient, so Java serialization skips the view.
     */
    private transient ViewGroup parentView;//广告父容器
    private int hitAdPostion;//该广告所在位置
    private int adWidth; //广告展示宽度
    private int adHight; //广告展示高度
    /**
     * Source of the ecpm; every ecpm getter returns 0 while this is null.
     */
    private AdEntity.AdExt adExt; //服务端广告数据
    private boolean isGoldPosition;//位置性质
    private boolean autoPlay;//视频自动播放
    private int subAdType;//子类型广告
    private String appId;
    private int adid;
    private boolean defaultAd;//是否使用默认广告 默认为false
    private boolean isPickAfterSkipAd = false; //是否在娜进广告跳过后抽取
    private String hid; //provider的id，用来区分自营广告和sdk广告
    /**
     * Boxed and false by default; setBidFlag may store null, and getBidFlag returns the stored
     * value as is.
     */
    private Boolean bidFlag = false;
    private String bidAdm;//竞价广告
    private int requestPosid;

    /**
     * The Builder has no hid, bid or default-ad fields, so those start as null or false here.
     */
    public BaseAdRequestConfig(Builder builder) {
        this.adType = builder.adType;
        this.subAdType = builder.subAdType;
        this.appId = builder.appId;
        this.adid = builder.adId;
        this.adPage = builder.adPage;
        this.posId = builder.positionId;
        this.hitAdPostion = builder.position;
        this.isGoldPosition = builder.isGoldPostion;
        this.requestPosid = builder.requestPosId;
        this.adWidth = builder.adWidth;
        this.adHight = builder.adHight;
        this.adExt = builder.adExt;
        this.parentView = builder.parentView;
        this.autoPlay = builder.autoPlay;
    }

    /**
     * This base class always reports 0.
     */
    public int getAdCount() {
        return 0;
    }

    public String getPosId() {
        return posId;
    }

    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }


    public int getHitAdPostion() {
        return hitAdPostion;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    @AdType
    public int getAdType() {
        return adType;
    }

    /**
     * The coefficient depends only on adType, not on the ecpm.
     */
    public double getCoef() {
        return CoefTool.getCoef(adType);
    }
    /**
     * Example: with adExt null the result is 0; otherwise CoefTool adjusts the raw adExt.ecpm for
     * this adType.
     */
    public double getCoefEcpm() {
        if(adExt == null){
            return 0;
        }
        return CoefTool.getCoefEcpm(adType, adExt.ecpm);
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public AdEntity.AdExt getAdExt() {
        return adExt;
    }


    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHight() {
        return adHight;
    }

    public boolean isGoldPosition() {
        return isGoldPosition;
    }

    public int getSubAdType() {
        return subAdType;
    }


    public String getAppId() {
        return appId;
    }

    public int getAdid() {
        return adid;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSubAdType(int subAdType) {
        this.subAdType = subAdType;
    }

    public void setDefaultAd(boolean clickDefaultAd) {
        this.defaultAd = clickDefaultAd;
    }

    public boolean isDefaultAd() {
        return defaultAd;
    }

    public String getBidAdm() {
        return bidAdm;
    }

    /**
     * 竞价广告的价格相关
     *
     * @return {@link Boolean}
     */
    public Boolean getBidFlag() {
        return bidFlag;
    }

    /**
     * 获取原始的ecpm数据。没有经过各种打点之后的数据
     */
    public double getOriginalEcpm() {
        // Returns adExt.ecpm as stored, without the CoefTool adjustment that getCoefEcpm applies.
        if (adExt == null) {
            return 0;
        }

        return adExt.ecpm;
    }

    /**
     * ecpm会经过各种打点后变化，这里为方法名予以区分
     */
    public void setEcpm(double ecpm) {
        // Ignored without a write when adExt is null. Otherwise it changes the shared AdExt, so
        // any config built from the same adInfo.ext sees the new value.
        if (null != adExt) adExt.ecpm = ecpm;
    }

    /**
     * 获取请求位置id
     */
    public int getRequestPosid() {
        return requestPosid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public void setAdExt(AdEntity.AdExt adExt) {
        this.adExt = adExt;
    }

    /**
     * 修改标记
     */
    public void setBidFlag(Boolean adFlag) {
        this.bidFlag = adFlag;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }

    public void setAdWidth(int mAdWidth) {
        this.adWidth = mAdWidth;
    }

    public void setAdHight(int mAdHight) {
        this.adHight = mAdHight;
    }

    public void setAdPage(String mAdPage) {
        this.adPage = mAdPage;
    }

    public boolean isPickAfterSkipAd() {
        return isPickAfterSkipAd;
    }

    public void setPickAfterSkipAd(boolean pickAfterSkipAd) {
        isPickAfterSkipAd = pickAfterSkipAd;
    }

    /**
     * 构建一个config。用原始的config修改一下adid，adExt，
     */
    public static BaseAdRequestConfig buildConfig(AdEntity.AdInfo adInfo, BaseAdRequestConfig originCfg) {
        // Requires adInfo.ext to be non-null, because posId and adExt are read from it. appId,
        // subAdType, width, height and the bid fields of originCfg are not copied. The result may
        // be null, because build returns null on failure.
        return new Builder()
                .setAdId(adInfo.id)
                .setAdType(adInfo.type)
                .setAdPage(originCfg.getAdPage())
                .setPosition(originCfg.getHitAdPostion())
                .setGoldPostion(originCfg.isGoldPosition())
                .setRequestPosId(originCfg.getRequestPosid())
                .setPositionId(adInfo.ext.posId)
                .setAdExt(adInfo.ext)
                .setAutoPlay(originCfg.isAutoPlay())
                .setParentView(originCfg.getParentView())
                .build();
    }

    /**
     * Mutable fluent builder; each setter returns this so calls can be chained before build.
     */
    public static class Builder {
        @AdType
        private int adType;
        private String appId;
        private int adId;
        private String adPage;
        private boolean autoPlay;
        private String positionId;//广告ID
        private ViewGroup parentView;//广告父容器
        private int position;//该广告所在位置
        private int requestPosId; //唯一定位请求
        private int adWidth; //广告展示宽度
        private int adHight; //广告展示高度
        private boolean isGoldPostion;//位置性质
        private AdEntity.AdExt adExt;
        private int subAdType;

        /**
         * Any exception from the constructor is printed and build returns null, so callers must
         * handle a null config.
         */
        public BaseAdRequestConfig build() {
            try {
                return new BaseAdRequestConfig(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置广告的性质，是金刚位还是格子位
         */
        public Builder setGoldPostion(boolean goldPostion) {
            isGoldPostion = goldPostion;
            return this;
        }

        public Builder setAdType(@AdType int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setAdId(int adid) {
            this.adId = adid;
            return this;
        }
        public Builder setAdExt(AdEntity.AdExt adExt) {
            this.adExt = adExt;
            return this;
        }
        public Builder setPositionId(String posId) {
            this.positionId = posId;
            return this;
        }

        /**
         * The only getter on the builder; it reports the value set by setPosition, or 0.
         */
        public int getPosition() {
            return this.position;
        }

        /**
         * 设置广告位请求
         */
        public Builder setRequestPosId(int adid) {
            this.requestPosId = adid;
            return this;
        }

        /**
         * 设置广告位在位置list里的位置
         */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }


        public Builder setAdWidth(int widthPixels) {
            this.adWidth = widthPixels;
            return this;
        }


        /**
         * Stored in adHight, which the config exposes through getAdHight.
         */
        public Builder setAdHeight(int adHeight) {
            this.adHight = adHeight;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder setSubAdType(int subType) {
            this.subAdType = subType;
            return this;
        }

        public Builder setAdPage(String adPage2) {
            this.adPage = adPage2;
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }
    }
}
