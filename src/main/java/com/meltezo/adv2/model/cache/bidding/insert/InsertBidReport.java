/*
 * Each SDK notice is sent only when the ad entity belongs to that SDK's class, so an entity of
 * another class is skipped without any error. Baidu wins and losses go through BdIstReportService,
 * and Kuaishou losses go out as a hit event. Win prices come from the winner's original eCPM, and
 * loss prices come from lossPrice.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.meltezo.adv2.hit.HitProperty;
import com.meltezo.adv2.model.cache.bidding.DoubleUtil;
import com.meltezo.adv2.model.cache.bidding.baidu.BdIstReportService;
import com.meltezo.adv2.model.cache.bidding.gdt.GdtLoseType;
import com.meltezo.adv2.model.cache.bidding.tt.TTLoseType;
import com.meltezo.base.sdk.ad.api.CAdData;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import ad.sdk.AdPlatformMapper;

/**
 * Bidding results of interstitials, told to each SDK: a winner gets its own price, a loser the
 * winner's price in its own terms (the winner's coefficient eCPM divided by the loser's
 * coefficient), both in fen.
 */
public final class InsertBidReport {
    private InsertBidReport() {
    }

    /**
     * Example: a winner with a coefficient eCPM of 12.0 and a loser with a coef of 1.5 give 8.0
     * yuan, which is rounded to four decimals and then times 100 gives 800.0 fen. A null winner
     * gives 0.
     */
    private static double lossPrice(CAdData loser, CAdData winner) {
        return winner == null ? 0 : DoubleUtil.getDoubleByFour(winner.getConfig().getCoefEcpm() / loser.getConfig().getCoef()) * 100;
    }

    /**
     * An original eCPM of 3.456 yuan gives Math.round(345.6) = 346 fen; the long result is
     * narrowed to int.
     */
    private static int winPrice(CAdData winner) {
        return (int) Math.round(winner.getConfig().getOriginalEcpm() * 100);
    }

    public static void ttWin(CAdData winner) {
        if (winner.getAdEntity() instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) winner.getAdEntity()).win((double) winPrice(winner));
        }
    }

    /**
     * The platform name given to TT comes from winnerAdType and not from the winner object, and
     * type.desc supplies the reason text.
     */
    public static void ttLost(CAdData loser, CAdData winner, TTLoseType type, int winnerAdType) {
        if (loser.getAdEntity() instanceof TTFullScreenVideoAd) {
            ((TTFullScreenVideoAd) loser.getAdEntity()).loss(lossPrice(loser, winner), type.desc,
                    AdPlatformMapper.platformNameOf(winnerAdType));
        }
    }

    public static void ksWin(CAdData winner) {
        if (winner.getAdEntity() instanceof KsInterstitialAd) {
            ((KsInterstitialAd) winner.getAdEntity()).setBidEcpm(winPrice(winner));
        }
    }

    /** Kuaishou takes no loss notice; the loss is sent as a hit. */
    public static void ksLost(CAdData loser, CAdData winner) {
        HitProperty.hit("AdData")
                .put("ad_action", "ksLost")
                .put("pos_id", loser.getConfig().getPosId())
                .put("extend1", lossPrice(loser, winner))
                .send();
    }

    public static void gdtWin(CAdData winner) {
        if (winner.getAdEntity() instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) winner.getAdEntity()).sendWinNotification(winPrice(winner));
        }
    }

    /**
     * The int cast truncates the loss price, so 800.7 fen is sent as 800. The reason code comes
     * from type.code.
     */
    public static void gdtLost(CAdData loser, CAdData winner, GdtLoseType type, int winnerAdType, boolean isStaticsClk, String res) {
        if (loser.getAdEntity() instanceof UnifiedInterstitialAD) {
            ((UnifiedInterstitialAD) loser.getAdEntity()).sendLossNotification((int) lossPrice(loser, winner), type.code,
                    AdPlatformMapper.platformNameOf(winnerAdType));
        }
    }

    public static void bdWin(CAdData winner) {
        BdIstReportService.bdIstWin(winner);
    }

    public static void bdLost(CAdData loser, CAdData winner, boolean isStaticsClk, String res) {
        // Only the winner and its type reach Baidu, and the type is sent as a string; a null
        // winner sends an empty type string.
        BdIstReportService.bdLost(winner, winner == null ? "" : String.valueOf(winner.getAdType()));
    }
}
