/*
 * Wraps one ad returned by an ad network. Nearly all of the ad's data sits in a single Params
 * store keyed by integers, and this class reaches that store only through reflective calls. Most
 * methods are thin getters and setters that read or write one key, usually with a default. A few
 * methods derive their value instead: they join two keys, fall back from one key to another, or
 * prefer a CacheInfo stored under key 1053 over their own key. Touch behavior is handed to
 * optional services stored in params, and the methods that use them return a neutral value when no
 * service is stored. The lock field guards only the creation, filling and copying of the
 * click-parameter map.
 */
package com.elravo.sdk.business.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.api.CustomizeVideo;
import com.elravo.api.ISdkExTouchAreaService;
import com.elravo.api.ISdkViewTouchService;
import com.elravo.api.SdkAdDetail;
import com.elravo.api.delegate.ISdkDebugDelegator;
import com.elravo.common.Image;
import com.elravo.common.LiveInfo;
import com.elravo.common.Params;
import com.elravo.common.VoucherInfo;
import com.elravo.remote.ShellAd;
import com.elravo.sdk.business.adn.AdnSlotConfig;
import com.elravo.sdk.business.cache.CacheInfo;
import com.elravo.sdk.business.cache.TrackInfo;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.fetchad.FetchAdRequest;
import com.elravo.sdk.business.interact.InteractConfig;
import com.elravo.sdk.business.interact.InteractSlotConfig;
import com.elravo.sdk.business.struct.StyleConfig;
import com.elravo.sdk.business.tsl.TslInfo;
import com.elravo.sdk.common.glide.GlideInfo;
import com.elravo.sdk.constant.AdConstants;
import com.elravo.sdk.iso.Reflect;
import com.elravo.sdk.service.AdInteractConfig;
import com.elravo.sdk.service.AdService;
import com.elravo.sdk.service.AdShowConfig;
import com.elravo.sdk.service.AdSlotConfig;
import com.elravo.sdk.service.ViewFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements ShellAd.ShellAdProduct, so the overridden name, id, ad type, placement and asset
 * getters are what the shell side reads. Each of them reads params, never the adnInfo field.
 */
public final class AdnProduct implements ShellAd.ShellAdProduct {

    /**
     * Monitor for the click-parameter map under key 1135. putClickParam creates and fills the map
     * inside this lock, and getClickParams copies it inside the same lock, so a copy cannot
     * interleave with a put.
     */
    private final Object lock = new Object();

    /**
     * Holds all per-ad values, built once per instance through Params.create reached by
     * reflection. Every access passes the JVM descriptor of the Params method it targets, and that
     * descriptor must match the overload meant. "(I)Ljava/lang/Object;" is the one-argument get,
     * which takes no default. "(ILjava/lang/Object;)" is get or put with a second argument.
     */
    private final Params params = (Params) Reflect.invokeStatic(new Object[0], "com.elravo.common.Params", "create",
            "()Lcom/elravo/common/Params;");

    /**
     * Network info from the server config, set only in the constructor. Nothing here copies it
     * into params, so values such as the network name and id come from params keys instead.
     */
    private final AdnInfo adnInfo;

    /**
     * Only stores adnInfo and writes nothing into params. Values arrive later through put and the
     * typed setters.
     */
    public AdnProduct(@NonNull AdnInfo adnInfo) {
        this.adnInfo = adnInfo;
    }

    public AdnInfo getAdnInfo() {
        return adnInfo;
    }

    /**
     * Writes key 1171, which getOrderIndexValue reads back with 0 as its default. The int is
     * autoboxed before the reflective put.
     */
    public void setOrderIndex(int orderIndex) {
        Reflect.invoke(params, new Object[]{1171, orderIndex}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    @Override
    public String getAdnName() {
        // Reads key 111 with an empty-string default. It does not consult adnInfo.
        return (String) Reflect.invoke(params, new Object[]{111, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Override
    public int getAdnId() {
        // The result of get is cast to Integer and unboxed, so whatever is stored under 117 must
        // be an Integer. The same rule holds for every int, long, double and boolean getter below
        // that casts the result of get.
        return (Integer) Reflect.invoke(params, new Object[]{117, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Override
    public int getAdType() {
        return (Integer) Reflect.invoke(params, new Object[]{118, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Override
    public String getPlacementId() {
        return (String) Reflect.invoke(params, new Object[]{115, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 112 is separate from key 1022, which getAdSearchId and the getAdSid fallback read.
     */
    public String getSearchId() {
        return (String) Reflect.invoke(params, new Object[]{112, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Override
    public String getAssetId() {
        return (String) Reflect.invoke(params, new Object[]{110, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * A stored CacheInfo wins outright: its sessionId is returned even when null or empty. Key 116
     * is used only when nothing is stored under 1053.
     */
    public String getSessionId() {
        CacheInfo cacheInfo = getCacheInfo();
        if (cacheInfo != null) {
            return cacheInfo.sessionId;
        }
        return (String) Reflect.invoke(params, new Object[]{116, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * The cache's loadTimestamp is used only when it is positive. A CacheInfo with loadTimestamp 0
     * falls through to key 1005, whose default is -1L, so an ad with neither value yields -1.
     */
    public long getLoadTimestamp() {
        CacheInfo cacheInfo = getCacheInfo();
        if (cacheInfo != null) {
            long loadTime = cacheInfo.loadTimestamp;
            if (loadTime > 0) {
                return loadTime;
            }
        }
        return (Long) Reflect.invoke(params, new Object[]{1005, -1L}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Pairs with isOnetimeClickEnable on key 1136, whose reader uses false as its default.
     */
    public void setOnetimeClickEnable(boolean isEnable) {
        Reflect.invoke(params, new Object[]{1136, isEnable}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    public boolean isOnetimeClickEnable() {
        return (Boolean) Reflect.invoke(params, new Object[]{1136, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Returns a boxed Boolean with a null default. Callers can therefore tell "never set" apart
     * from an explicit false written by setAdClickEnable.
     */
    public Boolean getAdClickEnable() {
        return (Boolean) Reflect.invoke(params, new Object[]{1139, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public void setAdClickEnable(boolean isEnable) {
        Reflect.invoke(params, new Object[]{1139, isEnable}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Puts the map reference under 1128. A null argument is passed to put as well, and
     * getOnetimeClickExtraParams reads the same key with a null default.
     */
    public void setOnetimeClickExtraParams(@Nullable Map<String, String> clientExtraClickInfo) {
        Reflect.invoke(params, new Object[]{1128, clientExtraClickInfo}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    @Nullable
    public Map<String, String> getOnetimeClickExtraParams() {
        return (Map<String, String>) Reflect.invoke(params, new Object[]{1128, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public void setCardShakeEnable(boolean card) {
        Reflect.invoke(params, new Object[]{1131, card}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Boxed and nullable like getAdClickEnable: null means setCardShakeEnable was never called.
     */
    public Boolean getCardShakeEnable() {
        return (Boolean) Reflect.invoke(params, new Object[]{1131, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public String getLandingUrl() {
        return (String) Reflect.invoke(params, new Object[]{1132, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public @Nullable
    String getTagText() {
        // Key 1127 is the same key setLandingTag writes, so the tag text read here is the landing
        // tag.
        return (String) Reflect.invoke(params, new Object[]{1127, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public void setLandingTag(String landingTag) {
        Reflect.invoke(params, new Object[]{1127, landingTag}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Writes key 1138. No typed getter in this class reads it; readers use get(1138, ...).
     */
    public void setAdTag(String adTag) {
        Reflect.invoke(params, new Object[]{1138, adTag}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    @Nullable
    public VoucherInfo getVoucherInfo() {
        return (VoucherInfo) Reflect.invoke(params, new Object[]{1160, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public VoucherInfo getRedeemInfo() {
        return (VoucherInfo) Reflect.invoke(params, new Object[]{1161, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public String getHighlightText() {
        return (String) Reflect.invoke(params, new Object[]{1125, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public @Nullable
    String getSource() {
        return (String) Reflect.invoke(params, new Object[]{1152, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAppVersion() {
        return (String) Reflect.invoke(params, new Object[]{1143, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 1123 with a false default. Pairs with setSliderControlEnable, and is separate from the
     * iflow flag under 1126.
     */
    public boolean isSliderControlEnable() {
        return (Boolean) Reflect.invoke(params, new Object[]{1123, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public void setSliderControlEnable(boolean isEnable) {
        Reflect.invoke(params, new Object[]{1123, isEnable}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    public void setIflowSliderControlEnable(boolean isEnable) {
        Reflect.invoke(params, new Object[]{1126, isEnable}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Unlike isSliderControlEnable, this returns a nullable Boolean with a null default, so an
     * unset flag stays distinguishable from false.
     */
    public Boolean getIflowSliderControlEnable() {
        return (Boolean) Reflect.invoke(params, new Object[]{1126, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * -1 marks an unset duration. In that case the value comes from
     * InteractConfig.getDefaultDuration for the slot key read from 528. Storing -1 through
     * setSliderControlDuration has the same effect, so -1 is returned only if that default lookup
     * returns it.
     */
    public int getSliderControlDuration() {
        int duration = (Integer) Reflect.invoke(params, new Object[]{1137, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
        return duration == -1 ? InteractConfig.getDefaultDuration(getSlotKey()) : duration;
    }

    public void setSliderControlDuration(int sliderControlDuration) {
        Reflect.invoke(params, new Object[]{1137, sliderControlDuration}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Same sentinel rule as the duration, but the default comes from
     * InteractSlotConfig.getDefaultInterval. For example, a stored 300 is returned as is, while an
     * unset key or a stored -1 defers to the slot default.
     */
    public int getSliderControlInterval() {
        int interval = (Integer) Reflect.invoke(params, new Object[]{1124, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
        return interval == -1 ? InteractSlotConfig.getDefaultInterval(getSlotKey()) : interval;
    }

    public void setSliderControlInterval(int sliderControlInterval) {
        Reflect.invoke(params, new Object[]{1124, sliderControlInterval}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * Key 1167 with default 0, written by setRenderStyle.
     */
    public int getRenderStyle() {
        return (Integer) Reflect.invoke(params, new Object[]{1167, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public void setRenderStyle(int renderStyle) {
        Reflect.invoke(params, new Object[]{1167, renderStyle}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    public AdInteractConfig getAdInteractConfig() {
        return (AdInteractConfig) Reflect.invoke(params, new Object[]{1148, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Writes the list reference under key 1170.
     */
    public void setTagList(ArrayList<String> tagList) {
        Reflect.invoke(params, new Object[]{1170, tagList}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    /**
     * The default is the string "-1", not an empty string. An unset placement key is therefore
     * non-empty text, and a TextUtils.isEmpty check will not catch it.
     */
    public String getPlacementKey() {
        return (String) Reflect.invoke(params, new Object[]{1147, "-1"}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAdUnitKey() {
        return (String) Reflect.invoke(params, new Object[]{1104, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 528 with an empty-string default. Both slider default lookups pass this value, so with
     * no slot key stored they receive "".
     */
    public String getSlotKey() {
        return (String) Reflect.invoke(params, new Object[]{528, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }


    public String getAdBrandName() {
        return (String) Reflect.invoke(params, new Object[]{109, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getTitle() {
        return (String) Reflect.invoke(params, new Object[]{100, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getSubTitle() {
        return (String) Reflect.invoke(params, new Object[]{107, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getDescription() {
        return (String) Reflect.invoke(params, new Object[]{101, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getCallToAction() {
        return (String) Reflect.invoke(params, new Object[]{102, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 1024 is kept apart from getCallToAction's key 102, so the original and the current
     * call-to-action text can differ.
     */
    public String getOriginCallToAction() {
        return (String) Reflect.invoke(params, new Object[]{1024, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Returns a boxed Double with default 0.0, not the -1.0 most numeric getters here use.
     */
    public Double getRating() {
        return (Double) Reflect.invoke(params, new Object[]{104, 0.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Uses the one-argument get with no default, so the result is whatever sits under 1021,
     * possibly null.
     */
    @Nullable
    public String getResponseContent() {
        return (String) Reflect.invoke(params, new Object[]{1021}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    /**
     * Key 301 is read with no default. getCover and getCoverUrls read the same key, and the result
     * may be null.
     */
    public List<Image> getCovers() {
        return (List<Image>) Reflect.invoke(params, new Object[]{301}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    /**
     * Null for a missing or empty list, otherwise the first element. That element can itself be
     * null, since the list may hold null entries.
     */
    @Nullable
    public Image getCover() {
        List<Image> covers = getCovers();
        return (covers == null || covers.isEmpty()) ? null : covers.get(0);
    }

    /**
     * When key 121 holds null or an empty string, the method falls back to key 1022, the key
     * getAdSearchId reads. For example, 121 = "" and 1022 = "s9" gives "s9". If both are empty,
     * the 1022 value is returned.
     */
    public String getAdSid() {
        String sid = (String) Reflect.invoke(params, new Object[]{121, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
        if (TextUtils.isEmpty(sid)) {
            sid = (String) Reflect.invoke(params, new Object[]{1022, ""}, "com.elravo.common.Params", "get",
                    "(ILjava/lang/Object;)Ljava/lang/Object;");
        }

        return sid;
    }

    /**
     * Same key as getAdSid's fallback, read here on its own without the 121 lookup.
     */
    public String getAdSearchId() {
        return (String) Reflect.invoke(params, new Object[]{1022, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Default 1 rather than -1, so an unset template type reads as 1.
     */
    public int getTemplateType() {
        return (Integer) Reflect.invoke(params, new Object[]{1023, 1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getVideoUrl() {
        return (String) Reflect.invoke(params, new Object[]{1117, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 1067 with a -1.0 default, used for an unset duration.
     */
    public double getVideoDuration() {
        return (Double) Reflect.invoke(params, new Object[]{1067, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isVideo() {
        return (Boolean) Reflect.invoke(params, new Object[]{526, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Stored as an int flag: only exactly 1 counts as played, and the default -1, 0 or any other
     * number gives false. isRealTimeBid, isOfflineCache, isFullScreen, isAllInAuction and
     * isNativeAd use the same rule on their own keys.
     */
    public boolean isVideoPlayed() {
        return ((Integer) Reflect.invoke(params, new Object[]{1039, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    public boolean isRenderBySdk() {
        // Key 1043 with a false default.
        return (Boolean) Reflect.invoke(params, new Object[]{1043, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getCreateType() {
        return (Integer) Reflect.invoke(params, new Object[]{1010, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public @Nullable Bitmap getAdLogo() {
        // One-argument get under 1012, so the result is null when nothing is stored.
        return (Bitmap) Reflect.invoke(params, new Object[]{1012}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public int getWidth() {
        return (Integer) Reflect.invoke(params, new Object[]{1016, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getHeight() {
        return (Integer) Reflect.invoke(params, new Object[]{1017, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getAdSourceType() {
        return (Integer) Reflect.invoke(params, new Object[]{1015, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public @Nullable
    Image getIcon() {
        // One-argument get under 201 with no default. getBusinessWidget reads key 1070 the same
        // way.
        return (Image) Reflect.invoke(params, new Object[]{201}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public @Nullable
    Image getBusinessWidget() {
        return (Image) Reflect.invoke(params, new Object[]{1070}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public boolean isEnableExtendClick() {
        // True only for a strictly positive extend height. With no touch-area service,
        // getExtendTouchHeight gives 0.0 and the answer is false.
        return getExtendTouchHeight() > 0.0;
    }

    public double getExtendTouchHeight() {
        // Calls getExtendHeight on the service stored under 1102 through a reflective interface
        // call, then unboxes the returned Double. Returns 0.0 when no service is stored.
        ISdkExTouchAreaService service = getExTouchAreaService();
        return service != null
                ? ((Double) Reflect.invokeInterface(service, new Object[0], "com.elravo.api.ISdkExTouchAreaService",
                "getExtendHeight", "()D")).doubleValue() : 0.0;
    }

    public @Nullable
    Pair<Double, Integer> getExtendHeightInfo() {
        // Null when no touch-area service is stored. Otherwise it returns the Pair the service's
        // getExtendHeightInfo hands back.
        ISdkExTouchAreaService exTouchAreaService = getExTouchAreaService();
        return exTouchAreaService == null ? null
                : (Pair<Double, Integer>) Reflect.invokeInterface(exTouchAreaService, new Object[0],
                "com.elravo.api.ISdkExTouchAreaService", "getExtendHeightInfo", "()Landroid/util/Pair;");
    }

    public boolean isEnableSlidClick() {
        // Same answer as openSdkSlideTouch: true whenever any view-touch service is stored under
        // 1085, whatever that service's state.
        return openSdkSlideTouch();
    }

    public ISdkViewTouchService getViewTouchService() {
        // One-argument get, so the result may be null. isNotClicked, getViewClickType and
        // openSdkSlideTouch each check for that before use.
        return (ISdkViewTouchService) Reflect.invoke(params, new Object[]{1085}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public ISdkExTouchAreaService getExTouchAreaService() {
        return (ISdkExTouchAreaService) Reflect.invoke(params, new Object[]{1102}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public @Nullable
    JSONObject getExtendTouchAreaRemoteConfig() {
        // Null without a touch-area service. Otherwise it returns the service's getRemoteConfig
        // result.
        ISdkExTouchAreaService exTouchAreaService = getExTouchAreaService();
        return exTouchAreaService == null ? null
                : (JSONObject) Reflect.invokeInterface(exTouchAreaService, new Object[0],
                "com.elravo.api.ISdkExTouchAreaService", "getRemoteConfig", "()Lorg/json/JSONObject;");
    }

    /**
     * Fetches the debug delegator through SdkDebugEnvoy.getInstance on every call, then asks it
     * about this ad's own network id from key 117.
     */
    public double getPrice() {
        // the debug switch forces a fixed price for the winning adn
        boolean winAdnSetPrice = (Boolean) Reflect.invokeInterface((ISdkDebugDelegator) Reflect.invokeStatic(
                new Object[0], "com.elravo.api.SdkDebugEnvoy", "getInstance",
                "()Lcom/elravo/api/delegate/ISdkDebugDelegator;"), new Object[]{getAdnId()},
                "com.elravo.api.delegate.ISdkDebugDelegator", "isWinAdnSetPrice", "(I)Z");
        // The fixed price is written into params rather than only returned. It stays under key
        // 105, so get(105, ...) and later calls see 2000.0 even after the debug switch turns off.
        if (winAdnSetPrice) {
            Reflect.invoke(params, new Object[]{105, 2000.0}, "com.elravo.common.Params", "put",
                    "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        }
        // Without the override, this is the stored price read with a -1.0 default.
        return (Double) Reflect.invoke(params, new Object[]{105, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getDiscountInfo() {
        return (String) Reflect.invoke(params, new Object[]{1084, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getCtr() {
        return (Double) Reflect.invoke(params, new Object[]{1034, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAppKey() {
        return (String) Reflect.invoke(params, new Object[]{1153, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAdSubType() {
        return (String) Reflect.invoke(params, new Object[]{1036, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public CustomizeVideo getCustomizeVideo() {
        return (CustomizeVideo) Reflect.invoke(params, new Object[]{1096}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public String getDeepLinkText() {
        return (String) Reflect.invoke(params, new Object[]{1058, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getCloseType() {
        return (Integer) Reflect.invoke(params, new Object[]{1145, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public String getTraceId() {
        return (String) Reflect.invoke(params, new Object[]{1157, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getSourceTag() {
        return (String) Reflect.invoke(params, new Object[]{1163, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getBidRatio() {
        return (Double) Reflect.invoke(params, new Object[]{1166, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isRealTimeBid() {
        return ((Integer) Reflect.invoke(params, new Object[]{1064, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    /**
     * Generic read with a caller-chosen default. The cast to T is unchecked, so a type mismatch
     * surfaces as a ClassCastException where the caller assigns the result, not inside this
     * method.
     */
    public <T> T get(int key, T defaultValue) {
        return (T) Reflect.invoke(params, new Object[]{key, defaultValue}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public JSONObject getMultiMergeTemplate() {
        return (JSONObject) Reflect.invoke(params, new Object[]{1120, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isLogoWhereonAdImage() {
        return (Boolean) Reflect.invoke(params, new Object[]{1029, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isJumpOutBySensorStyle() {
        return (Boolean) Reflect.invoke(params, new Object[]{1093, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public GlideInfo getGlideInfo() {
        return (GlideInfo) Reflect.invoke(params, new Object[]{1025, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getFatherComponentId() {
        return (Integer) Reflect.invoke(params, new Object[]{1073, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getComponentId() {
        return (Integer) Reflect.invoke(params, new Object[]{1162, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public JSONObject getContainerTemplate() {
        return (JSONObject) Reflect.invoke(params, new Object[]{1042, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getTemplateId() {
        // Reads the same key 1042 as getContainerTemplate and takes its "template_id" field. A
        // missing template, a missing field, or a field optInt cannot read as an int all give -1.
        JSONObject template = (JSONObject) Reflect.invoke(params, new Object[]{1042, null}, "com.elravo.common.Params",
                "get", "(ILjava/lang/Object;)Ljava/lang/Object;");
        if (template != null) {
            return template.optInt("template_id", -1);
        }
        return -1;
    }

    public int getMaterialType() {
        // Default 0, unlike most int getters here, which default to -1.
        return (Integer) Reflect.invoke(params, new Object[]{106, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getRewardType() {
        return (Integer) Reflect.invoke(params, new Object[]{1156, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Each price getter reads its own key with a -1.0 default: getPrice 105, getEcpm 1060,
     * getBidFloor 1065, getFloorPrice 1122, and 1047 here. A value set for one key does not show
     * up in the others.
     */
    public double getBidPrice() {
        return (Double) Reflect.invoke(params, new Object[]{1047, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getWinPrice() {
        return (Double) Reflect.invoke(params, new Object[]{1062, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 1041 with a null default. The map appears only after putExtraStat or a put on 1041 has
     * run.
     */
    public Map<String, String> getExtraStats() {
        return (Map<String, String>) Reflect.invoke(params, new Object[]{1041, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Installs a new HashMap under 1041 on first use, then reads the key again and adds the entry.
     * The cast requires the stored map to be a HashMap, so a different Map type placed there
     * through put(1041, ...) makes this throw.
     */
    public void putExtraStat(String key, String value) {
        if (Reflect.invoke(params, new Object[]{1041}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;") == null) {
            Reflect.invoke(params, new Object[]{1041, new HashMap<String, String>()}, "com.elravo.common.Params", "put",
                    "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
        }
        ((HashMap<String, String>) Reflect.invoke(params, new Object[]{1041}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;")).put(key, value);
    }

    public int getBidStatus() {
        // Checks the type instead of casting, so null or a non-Integer under 113 yields -1 rather
        // than an exception.
        Object object = Reflect.invoke(params, new Object[]{113}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
        if (object instanceof Integer) {
            return (Integer) object;
        }
        return -1;
    }

    public double getRewardAmount() {
        return (Double) Reflect.invoke(params, new Object[]{1083, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Key 1048, read with no default, holds a map. It is separate from the extra stats under 1041
     * and from getExtraParam's string under 1154.
     */
    public Map<String, String> getExtraParams() {
        return (Map<String, String>) Reflect.invoke(params, new Object[]{1048}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public String getEncryptSecondHighestPrice() {
        return (String) Reflect.invoke(params, new Object[]{1097, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getRequestMode() {
        return (Integer) Reflect.invoke(params, new Object[]{1080, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getLoadMode() {
        return (Integer) Reflect.invoke(params, new Object[]{1081, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public StyleConfig getStyleConfig() {
        return (StyleConfig) Reflect.invoke(params, new Object[]{1110}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public int getLayoutType() {
        return (Integer) Reflect.invoke(params, new Object[]{1111, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public Drawable getBackgroundDrawable() {
        return (Drawable) Reflect.invoke(params, new Object[]{1116}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public boolean isOfflineCache() {
        return ((Integer) Reflect.invoke(params, new Object[]{1045, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    public int getPlayMode() {
        // Default 2, so an unset play mode reads as 2 rather than -1.
        return (Integer) Reflect.invoke(params, new Object[]{529, 2}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getSubStyle() {
        return (Integer) Reflect.invoke(params, new Object[]{1082, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getStyleVariant() {
        return (Integer) Reflect.invoke(params, new Object[]{1072, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getTemplateStyle() {
        return (Integer) Reflect.invoke(params, new Object[]{1076, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getStyleLevel() {
        return (Integer) Reflect.invoke(params, new Object[]{1074, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getStyleMode() {
        return (Integer) Reflect.invoke(params, new Object[]{1075, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    /**
     * Appends each non-null cover's URL, fetched reflectively through Image.getUrl, followed by a
     * semicolon. Covers [a, null, b] give "a;b;", and a missing list gives "". A cover whose URL
     * is null adds the text "null;" through string concatenation.
     */
    public String getCoverUrls() {
        StringBuilder sb = new StringBuilder();
        List<Image> covers = (List<Image>) Reflect.invoke(params, new Object[]{301}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
        if (covers != null) {
            for (int i = 0; i < covers.size(); i++) {
                if (covers.get(i) != null) {
                    sb.append((String) Reflect.invoke(covers.get(i), new Object[0], "com.elravo.common.Image",
                            "getUrl", "()Ljava/lang/String;") + ";");
                }
            }
        }
        return sb.toString();
    }

    public String getCacheKey() {
        // Joins the load timestamp and the biz type with an underscore. For example, timestamp
        // 1234 and biz type 5 give "1234_5". With no CacheInfo and neither key set, the result is
        // "-1_-1" for every such ad.
        return getLoadTimestamp() + "_" + getBizType();
    }

    public int getBizType() {
        return (Integer) Reflect.invoke(params, new Object[]{1090, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAdStyle() {
        return (String) Reflect.invoke(params, new Object[]{1049, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public Map<String, Boolean> getFeatureFlags()  {
        // Key 1099 with a null default; the map may be absent.
        return (Map<String, Boolean>) Reflect.invoke(params, new Object[]{1099, null}, "com.elravo.common.Params",
                "get", "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public TslInfo getTslConfig() {
        // A new TslInfo is built as the default argument on every call, whether or not a value is
        // stored under 1092.
        return (TslInfo) Reflect.invoke(params, new Object[]{1092, new TslInfo()}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public View getAdView() {
        return (View) Reflect.invoke(params, new Object[]{1109}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public String getExtInfo() {
        return (String) Reflect.invoke(params, new Object[]{527, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Nullable
    public Map<String, String> getClickParams() {
        // The stored map is read outside the lock, then copied inside it. The returned HashMap is
        // therefore a separate snapshot the caller may change without touching the stored map. The
        // result is null when nothing is stored under 1135.
        Map<String, String> map = (Map<String, String>) Reflect.invoke(params, new Object[]{1135, null},
                "com.elravo.common.Params", "get", "(ILjava/lang/Object;)Ljava/lang/Object;");
        if (map != null) {
            synchronized (lock) {
                return new HashMap<>(map);
            }
        }
        return null;
    }

    public void putClickParam(String key, String value) {
        // The existence check, the map creation and the put all run under lock. Two first calls
        // therefore cannot each install a new map and lose the other's entry.
        synchronized (lock) {
            if (Reflect.invoke(params, new Object[]{1135}, "com.elravo.common.Params", "get",
                    "(I)Ljava/lang/Object;") == null) {
                Reflect.invoke(params, new Object[]{1135, new HashMap<String, String>()}, "com.elravo.common.Params",
                        "put", "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
            }
            ((HashMap<String, String>) Reflect.invoke(params, new Object[]{1135}, "com.elravo.common.Params", "get",
                    "(I)Ljava/lang/Object;")).put(key, value);
        }
    }

    public String getExpressionText() {
        return (String) Reflect.invoke(params, new Object[]{1056, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getDeepLink() {
        return (String) Reflect.invoke(params, new Object[]{505, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getJsTagValue() {
        return (String) Reflect.invoke(params, new Object[]{504, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getBidFloor() {
        return (Double) Reflect.invoke(params, new Object[]{1065, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public FetchAdRequest getFetchAdRequest() {
        return (FetchAdRequest) Reflect.invoke(params, new Object[]{1066, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public AdnSlotConfig getAdnConfig() {
        // One-argument get under 1009, so the result may be null.
        return (AdnSlotConfig) Reflect.invoke(params, new Object[]{1009}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public String getNoticeLink() {
        return (String) Reflect.invoke(params, new Object[]{1129, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getNoticeType() {
        return (Integer) Reflect.invoke(params, new Object[]{1149, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public AdService getAdService() {
        return (AdService) Reflect.invoke(params, new Object[]{1172}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public Image getMainImage() {
        return (Image) Reflect.invoke(params, new Object[]{501}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public @Nullable Integer getAdCount() {
        // Boxed Integer with a null default, so an unset count is null rather than a number.
        return (Integer) Reflect.invoke(params, new Object[]{1101, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getNoticeSuccess() {
        // Default is the string "0"; getNoticeFail uses the same default on key 1146.
        return (String) Reflect.invoke(params, new Object[]{1144, "0"}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getNoticeFail() {
        return (String) Reflect.invoke(params, new Object[]{1146, "0"}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getNoticeDuration() {
        return (Integer) Reflect.invoke(params, new Object[]{1086, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getCvr() {
        return (Double) Reflect.invoke(params, new Object[]{1105, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getConvertType() {
        return (Integer) Reflect.invoke(params, new Object[]{1106, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getDownloadProgress() {
        return (Double) Reflect.invoke(params, new Object[]{1108, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getShowIndex() {
        // Default 0; getShowCount also defaults to 0 on key 1165.
        return (Integer) Reflect.invoke(params, new Object[]{1164, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getShowCount() {
        return (Integer) Reflect.invoke(params, new Object[]{1165, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isNotClicked() {
        // False when no view-touch service is stored, so a missing service is never reported as
        // not clicked. Otherwise it returns the negation of the service's isAlreadyClicked.
        ISdkViewTouchService viewTouchService = getViewTouchService();
        return viewTouchService != null && !((Boolean) Reflect.invokeInterface(viewTouchService, new Object[0],
                "com.elravo.api.ISdkViewTouchService", "isAlreadyClicked", "()Z"));
    }

    public int getViewClickType() {
        ISdkViewTouchService viewTouchService = getViewTouchService();
        // Returns the service's click type, or 0 when no view-touch service is stored.
        return viewTouchService != null ? (Integer) Reflect.invokeInterface(viewTouchService, new Object[0],
                "com.elravo.api.ISdkViewTouchService", "getClickType", "()I") : 0;
    }

    @Deprecated
    public boolean isPreferredCache() {//是否是预缓存
        CacheInfo cacheInfo = getCacheInfo();
        return cacheInfo != null && cacheInfo.isPreferredCache();
    }

    public int getAdKind() {
        // The checks run in a fixed order, so an ad whose cache is both preferred and ready
        // reports 1. Preferred gives 1, ready 2, compact 3. No CacheInfo, or none of the three
        // states, gives -1.
        if (isPreferredCache()) {
            return 1;
        } else if (isCacheReady()) {
            return 2;
        } else if (isCacheCompact()) {
            return 3;
        }
        return -1;
    }

    public String getClickStrategy() {
        // Default is the string "-1", as for getExposeStatus on key 1118.
        return (String) Reflect.invoke(params, new Object[]{1119, "-1"}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getExposeStatus() {
        return (String) Reflect.invoke(params, new Object[]{1118, "-1"}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isPreloaded() {
        return (Boolean) Reflect.invoke(params, new Object[]{1027, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public long getLoadTimeout() {
        // Key 1028 with a default of 5000L when unset.
        return (Long) Reflect.invoke(params, new Object[]{1028, 5000L}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getSlotType() {
        return (Integer) Reflect.invoke(params, new Object[]{1121, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getRenderType() {
        // A ready cache returns its render type if one is set; otherwise it drops to 1. A
        // preferred or compact cache returns its render type if set, else 3 when its size is
        // valid, else 1. No CacheInfo gives 1. A ready cache never yields 3, even with a valid
        // size.
        CacheInfo cacheInfo = getCacheInfo();
        if (cacheInfo != null) {
            if (cacheInfo.isCacheReady()) {
                if (cacheInfo.hasRenderType()) {
                    return cacheInfo.getRenderType();
                }
            } else if (cacheInfo.isPreferredCache() || cacheInfo.isCacheCompact()) {
                if (cacheInfo.hasRenderType()) {
                    return cacheInfo.getRenderType();
                }
                if (cacheInfo.isCacheSizeValid()) {
                    return 3;
                }
            }
        }
        return 1;
    }

    public int getDisplayMode() {
        return (Integer) Reflect.invoke(params, new Object[]{1030, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public TrackInfo getTrackInfo() {
        return (TrackInfo) Reflect.invoke(params, new Object[]{1155, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public CacheInfo getCacheInfo() {
        // Key 1053 with a null default. getSessionId, getLoadTimestamp, getRetryCount,
        // getRenderType and the cache-state getters all consult this object first.
        return (CacheInfo) Reflect.invoke(params, new Object[]{1053, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    @Deprecated
    public int getCacheWidth() {
        // -1 unless a CacheInfo is stored and reports a valid size. getCacheHeight applies the
        // same rule.
        CacheInfo cacheInfo = getCacheInfo();
        return (cacheInfo == null || !cacheInfo.isCacheSizeValid()) ? -1 : cacheInfo.cacheWidth;
    }

    @Deprecated
    public int getCacheHeight() {
        CacheInfo cacheInfo = getCacheInfo();
        return (cacheInfo == null || !cacheInfo.isCacheSizeValid()) ? -1 : cacheInfo.cacheHeight;
    }

    @Deprecated
    public boolean isCacheReady() {
        CacheInfo cacheInfo = getCacheInfo();
        return cacheInfo != null && cacheInfo.isCacheReady();
    }

    public boolean isCacheCompact() {
        CacheInfo cacheInfo = getCacheInfo();
        return cacheInfo != null && cacheInfo.isCacheCompact();
    }

    public boolean isFromCache() {
        CacheInfo cacheInfo = getCacheInfo();
        return cacheInfo != null && cacheInfo.isFromCache();
    }

    public boolean needHideCardAdvertiser() {
        return (Boolean) Reflect.invoke(params, new Object[]{1134, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getRetryCount() {
        // A stored CacheInfo wins. Without one, the value comes from key 1169, whose default is 1,
        // so an ad with neither has a retry count of 1.
        CacheInfo cacheInfo = getCacheInfo();
        return cacheInfo != null ? cacheInfo.getRetryCount()
                : (Integer) Reflect.invoke(params, new Object[]{1169, 1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isDirectDownload() {
        return (Boolean) Reflect.invoke(params, new Object[]{1008, Boolean.FALSE}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getRenderInfo() {
        return (Integer) Reflect.invoke(params, new Object[]{1088, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public @Nullable
    String getSourceSlot() {
        // Default null rather than the empty string most text getters use. getDeepLinkParams on
        // 1094 does the same.
        return (String) Reflect.invoke(params, new Object[]{1091, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getDeepLinkParams() {
        return (String) Reflect.invoke(params, new Object[]{1094, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getLandingPageUrl() {
        return (String) Reflect.invoke(params, new Object[]{1098, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getAdSource() {
        return (String) Reflect.invoke(params, new Object[]{1079, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isFullScreen() {
        return ((Integer) Reflect.invoke(params, new Object[]{1014, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    public String getAdnChineseName() {
        return (String) Reflect.invoke(params, new Object[]{1044, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getFloorPrice() {
        return (Double) Reflect.invoke(params, new Object[]{1122, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public double getEcpm() {
        return (Double) Reflect.invoke(params, new Object[]{1060, -1.0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public String getExtraParam() {
        return (String) Reflect.invoke(params, new Object[]{1154, ""}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public int getOrderIndexValue() {
        // Reads the key setOrderIndex writes. The default is 0 here, so an ad whose order was
        // never set reads as 0.
        return (Integer) Reflect.invoke(params, new Object[]{1171, 0}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean openSdkSlideTouch() {
        // Only the presence of a view-touch service counts; its state is not queried.
        ISdkViewTouchService viewTouchService = getViewTouchService();
        return viewTouchService != null;
    }

    public SdkAdDetail getAdDetail() {
        return (SdkAdDetail) Reflect.invoke(params, new Object[]{1033}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public LiveInfo getLiveInfo() {
        return (LiveInfo) Reflect.invoke(params, new Object[]{1057, null}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public long getAdTimeStamp() {
        // Key 119 is separate from getLoadTime (1077) and from getLoadTimestamp (CacheInfo, then
        // 1005), so these three timestamps can differ.
        return (Long) Reflect.invoke(params, new Object[]{119, -1L}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public long getLoadTime() {
        return (Long) Reflect.invoke(params, new Object[]{1077, -1L}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;");
    }

    public boolean isAllInAuction() {
        return ((Integer) Reflect.invoke(params, new Object[]{1114, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    public AdSlotConfig getAdSlotConfig() {
        return (AdSlotConfig) Reflect.invoke(params, new Object[]{1150}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public AdShowConfig getAdShowConfig() {
        return (AdShowConfig) Reflect.invoke(params, new Object[]{1068}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public int getAdShowDuration() {
        AdShowConfig adShowConfig = getAdShowConfig();
        // Returns -1 when no AdShowConfig is stored under 1068.
        return (adShowConfig != null) ? adShowConfig.getSuggestAdShowDuration() : -1;
    }

    public ViewFactory getViewFactory() {
        return (ViewFactory) Reflect.invoke(params, new Object[]{1089}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public AdConstants getAdTypeConfig() {
        // One-argument get under 1151, so the result may be null.
        return (AdConstants) Reflect.invoke(params, new Object[]{1151}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
    }

    public boolean isNativeAd() {
        return ((Integer) Reflect.invoke(params, new Object[]{401, -1}, "com.elravo.common.Params", "get",
                "(ILjava/lang/Object;)Ljava/lang/Object;")).intValue() == 1;
    }

    public void put(int key, @Nullable Object value) {
        // Raw write for any key, including keys the typed setters cover. Getters cast what they
        // read, so the value's type must match that key's reader: for example an Integer for 117,
        // or a HashMap for 1041 and 1135.
        Reflect.invoke(params, new Object[]{key, value}, "com.elravo.common.Params", "put",
                "(ILjava/lang/Object;)Lcom/elravo/common/Params;");
    }

    @NonNull
    @Override
    public String toString() {
        // Calls four getters, each a separate reflective read of params. With nothing stored, the
        // four values print as empty strings.
        return "AdnProduct" + ":"
                + "getIsJsTagValue:" + getJsTagValue()
                + " getDeepLink:" + getDeepLink()
                + " getTitle:" + getTitle()
                + " getDescription:" + getDescription();
    }
}
