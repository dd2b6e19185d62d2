/*
 * Base class for splash ad views. The constructor stores the renderer, context, container and ad,
 * and registers a window-focus listener. It then inflates the layout stub whose id getLayoutId
 * gives and hides it. Next it calls bindViews, which subclasses use to fill clickMessageContainer
 * and countAndSkipContainer, and finally makes the click-message area swallow taps. stopCountDown
 * halts the countdown only when one has been set.
 */
package ad.splash.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.utils.CountDownComponent;

import splashad.BaseSplashRenderer;

public abstract class BaseSplashView {
	public ViewStub stub;
	public Context context;
	public BidInfo bidInfo;
	/**
	 * splash 控制器
	 */
	public BaseSplashRenderer controller;

	public boolean finished = false;

	public CountDownComponent countDown;

	public ITanxAd ad;
	public ViewGroup container;

	public View clickMessageContainer;

	public View countAndSkipContainer;

	public abstract int getLayoutId();

	public BaseSplashView(BaseSplashRenderer controller, Context context, ViewGroup splashContainer, ITanxAd topOnSplashAd) {
		// Without an ad or bid info the constructor returns at once, so every field stays null and
		// nothing is inflated or bound.
		if (topOnSplashAd == null || topOnSplashAd.getBidInfo() == null) {
			return;
		}

		this.context = context;
		this.container = splashContainer;
		this.ad = topOnSplashAd;
		this.bidInfo = topOnSplashAd.getBidInfo();

		this.controller = controller;

		splashContainer.getViewTreeObserver().addOnWindowFocusChangeListener(new SplashWindowFocusListener((TemplateSplashView) this));

		if (stub == null) {
			stub = splashContainer.findViewById(getLayoutId());
			stub.inflate();
			// After inflation, ViewStub applies setVisibility to the inflated layout, so the
			// splash content stays hidden until something shows it.
			stub.setVisibility(View.INVISIBLE);
		}

		// 初始化view
		bindViews();

		// 底部点击区域不能点击
		clickMessageContainer.setOnClickListener(new NoOpClickListener());
	}

	// 初始化view
	public abstract void bindViews();

	public void stopCountDown() {
		if (countDown != null) {
			countDown.stopCountDown();
		}
	}
}
