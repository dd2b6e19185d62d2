package ad.utils;

import com.meltezo.base.sdk.ad.config.BaseAdRequestConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.List;

import android.util.Pair;
import app.ad.tt.AdRepeatChecker;

/**
 * GDT ad checks: the GDT counterpart of AdRepeatChecker (an ad whose request id was seen before
 * is a repeat) and the ad id of a GDT reward video.
 */
public abstract class AdUtils {
    private static List interstitialIds = new ArrayList();
    private static List rewardIds = new ArrayList();

    /** Whether this interstitial's request id was seen before (it is remembered otherwise). */
    public static boolean isAdRepeat(UnifiedInterstitialAD ad, BaseAdRequestConfig config) {
        Object id = ad == null ? null : ad.getExtraInfo().get("request_id");
        Pair<Boolean, List> result = AdRepeatChecker.checkRepeat(id == null ? null : id.toString(), interstitialIds, config);
        if (result == null) {
            return false;
        }
        interstitialIds = result.second;
        return result.first;
    }

    /** Whether the reward video can be shown: it is valid and not a repeat. */
    public static boolean checkAdAvailable(RewardVideoAD ad, BaseAdRequestConfig config) {
        if (ad == null || !ad.isValid()) {
            return false;
        }
        Pair<Boolean, List> result = AdRepeatChecker.checkRepeat(getAdId(ad), rewardIds, config);
        if (result == null) {
            return true;
        }
        rewardIds = result.second;
        return !result.first;
    }

    /** The reward video's request id, or null. */
    public static String getAdId(RewardVideoAD ad) {
        Object id = ad == null ? null : ad.getExtraInfo().get("request_id");
        return id == null ? null : id.toString();
    }
}
