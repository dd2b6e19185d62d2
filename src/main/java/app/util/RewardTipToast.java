/*
 * Shows a tip layout over the top Activity, but only while AdSdkManager reports test mode. showTip
 * inflates R.layout.reward_tip_layout and adds it to the Activity's content view, keeping it in
 * tipView so reset can remove it. showTipIfAllowed picks between an immediate show and a 500 ms
 * delayed one. Exceptions raised while showing are logged, not thrown.
 */
package app.util;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltezo.adbase.R;
import com.meltezo.base.sdk.util.Ui;
import ad.sdk.AdSdkManager;
import ad.util.AdLogger;

public class RewardTipToast {
    public static RewardTipToast instance;
    /** The tip showTip added last; reset takes it off its screen. */
    private static View tipView;

    public static void showTipIfAllowed() {
        if (AdSdkManager.getInstance().getTestMode()) {
            if (ActivityUtil.getTopActivityInstance() != null) {
                // When Build.BRAND is huawei in any letter case, the show is posted through a new
                // Handler, which needs a Looper on the calling thread, and runs after 500 ms
                // through showTipSafely.
                if ("huawei".equalsIgnoreCase(Build.BRAND)) {
                    /*华为机型延迟 500ms 展示*/
                    new Handler().postDelayed(() -> showTipSafely(), 500);
                } else {
                    showTip();
                }
            }
        }
    }

    /**
     * Lazily created shared instance; it holds no state of its own, since tipView is static.
     */
    public static RewardTipToast getInstance() {
        if (instance == null) {
            instance = new RewardTipToast();
        }
        return instance;
    }

    public void reset() {
        // Removes the tip only if it is still attached to a ViewGroup; tipView is cleared either
        // way, so a second reset does nothing.
        if (tipView != null && tipView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipView.getParent()).removeView(tipView);
        }
        tipView = null;
    }

    public static void showTipSafely() {
        try {
            showTip();
        } catch (Exception e) {
            AdLogger.error("adSdk XToast exception:" + e.getMessage());
        }
    }

    /*在顶部 Activity 的内容区左上方加入提示布局*/
    public static void showTip() {
        if (AdSdkManager.getInstance().getTestMode()) {
            if (ActivityUtil.getTopActivityInstance() != null) {
                try {
                    if (ActivityUtil.getTopActivityInstance() != null) {
                        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(ActivityUtil.getTopActivityInstance())
                                .inflate(R.layout.reward_tip_layout, null);
                        linearLayout.setBackgroundColor(
                                ActivityUtil.getTopActivityInstance().getResources().getColor(android.R.color.transparent, null)
                        );
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.TOP | Gravity.START;
                        layoutParams.topMargin = Ui.dpToPx(100);
                        // The tip is added to the content view at top-start, pushed down by
                        // Ui.dpToPx(100), and stays there until reset removes it.
                        ViewGroup decorView = (ViewGroup) ActivityUtil.getTopActivityInstance().findViewById(android.R.id.content);
                        decorView.addView(linearLayout, layoutParams);
                        tipView = linearLayout;
                    }
                } catch (Exception e) {
                    AdLogger.error("adSdk XToast exception:" + e.getMessage());
                }
            }
        }
    }
}
