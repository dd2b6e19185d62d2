/*
 * Default template splash view. It names the stub to inflate, and in bindViews it finds the
 * click-message and count/skip containers, sets the action title from the bid's template config,
 * and shows the extended message container. It also starts an asynchronous load of the advertiser
 * logo when one is available.
 */
package ad.splash.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashInteractionListener;
import com.alimm.tanx.core.image.ImageManager;
import com.alimm.tanx.core.image.util.ImageConfig;
import com.alimm.tanx.core.image.util.ScaleMode;
import com.alimm.tanx.core.utils.LogUtils;

import splashad.BaseSplashRenderer;

public class TemplateSplashView extends BaseSplashView {
	public ITanxSplashInteractionListener interactionListener;

	public TemplateSplashView(BaseSplashRenderer controller, Context context, ViewGroup splashContainer,
							  ITanxAd topOnSplashAd) {
		super(controller, context, splashContainer, topOnSplashAd);
	}

	@Override
	public void bindViews() {
		// The lookups run only while the field is null, so earlier-found views are kept; a null
		// container leaves both fields null.
		if (this.clickMessageContainer == null) {
			this.clickMessageContainer = container != null ? container.findViewById(R.id.splash_ad_click_message_container) : null;
		}
		if (this.countAndSkipContainer == null) {
			this.countAndSkipContainer = container != null ? container.findViewById(R.id.splash_ad_count_and_skip_container) : null;
		}

		LogUtils.d("BaseTemplate", "initView mTemplateViewStub.getVisibility" + stub.getVisibility());
		View messageContainer = container.findViewById(R.id.splash_ad_click_message_container_ex);
		container.findViewById(R.id.splash_ad_count_and_skip_container_ex);
		if (bidInfo != null) {
			((TextView) clickMessageContainer.findViewById(R.id.splash_ad_txt_title)).setText(bidInfo.getTemplateConf() != null &&
				!TextUtils.isEmpty(bidInfo.getTemplateConf().getActionText()) ? bidInfo.getTemplateConf().getActionText() : "点击跳转详情页或第三方应用");

			messageContainer.setVisibility(View.VISIBLE);
			ViewTreeObserver vto = clickMessageContainer.getViewTreeObserver();
			// This listener removes itself after the first layout pass, so it fires once.
			vto.addOnGlobalLayoutListener(new LayoutListenerRemover(this));
		}
		ImageView adLogo = container != null ? (ImageView) container.findViewById(R.id.iv_ad_logo) : null;
		// The logo loads only when the logo view exists, the bid has a non-empty logo URL and an
		// image loader is registered; otherwise the logo view is left as laid out.
		if (adLogo != null && bidInfo != null && !TextUtils.isEmpty(bidInfo.getAdvLogo()) &&
			ImageManager.getLoader() != null) {
			String logoUrl = bidInfo.getAdvLogo();
			ImageConfig imageConfig = ImageManager.with(context).url(logoUrl).scaleMode(ScaleMode.CENTER_CROP).build();

			// Loading is asynchronous; the callback gets the target view and the config so it can
			// apply the result.
			ImageManager.getLoader().load(imageConfig, new LogoLoadCallback(adLogo, imageConfig));
		}
	}

	@Override
	public int getLayoutId() {
		// This id is looked up inside the container and must point to a ViewStub.
		return R.id.xadsdk_splash_ad_stub_default;
	}

	public View getOptionalView() {
		return null;
	}
}
