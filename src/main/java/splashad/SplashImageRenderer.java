/*
 * Renderer whose constructor, once super has run, looks up the splash image view and the web root
 * layout inside mAdRootView and hides the image view. When mAdRootView is null it logs and stops
 * early, leaving both fields null.
 */
package splashad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.IRenderCallback;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.TanxSplashAdView;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.component.AdAnimatableImageView;
import com.alimm.tanx.core.utils.LogUtils;

public final class SplashImageRenderer extends BaseSplashRenderer
{

    public AdAnimatableImageView adImageView;
    public LinearLayout mWebRootLayout;
    /**
     * volatile, so a change made on one thread is seen by others without locking.
     */
    public volatile boolean isRendering = false;

    public SplashImageRenderer(IRenderCallback mRenderCallback, Activity mActivity, TanxSplashAdView mTopContainer, ITanxAd mTanxAd, boolean isPreRender) {
        super(mRenderCallback, mActivity, mTopContainer, mTanxAd, isPreRender);
        if (mAdRootView == null) {
            LogUtils.e("SplashAdImageRenderer", "mAdRootView为空终止逻辑");
            return;
        }
        adImageView = mAdRootView.findViewById(R.id.xadsdk_splash_ad_image_view);
        mWebRootLayout = mAdRootView.findViewById(R.id.ll_web_root);
        // INVISIBLE keeps the view's layout space while hiding it.
        adImageView.setVisibility(View.INVISIBLE);
    }

}
