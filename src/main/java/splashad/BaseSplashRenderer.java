package splashad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.IRenderCallback;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.TanxSplashAdView;

/**
 * Shows one splash ad in the SDK's splash view, which is the ad's root view; subclasses bind the
 * ad's content views in it.
 */
public class BaseSplashRenderer {

    public final IRenderCallback mRenderCallback;
    public final Activity mActivity;
    public final TanxSplashAdView mTopContainer;
    public final ITanxAd mTanxAd;
    public final boolean isPreRender;
    public View mAdRootView;
    public boolean finished;

    public BaseSplashRenderer(IRenderCallback mRenderCallback, Activity mActivity, TanxSplashAdView mTopContainer, ITanxAd mTanxAd, boolean isPreRender) {
        this.mRenderCallback = mRenderCallback;
        this.mActivity = mActivity;
        this.mTopContainer = mTopContainer;
        this.mTanxAd = mTanxAd;
        this.isPreRender = isPreRender;
        this.mAdRootView = mTopContainer;
    }

    /**
     * Ends the splash: its view leaves the screen and the render callback is told.
     */
    public void finishSplash() {
        if (mAdRootView != null && mAdRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdRootView.getParent()).removeView(mAdRootView);
        }
        if (mRenderCallback != null) {
            mRenderCallback.onAdFinish();
        }
    }
}
