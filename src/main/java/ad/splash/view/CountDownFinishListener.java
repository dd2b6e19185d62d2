/*
 * Connects a countdown's finish event to the splash renderer. When the countdown ends, it marks
 * the owning view's renderer finished and then asks the renderer to close the splash.
 */
package ad.splash.view;

import com.alimm.tanx.core.utils.CountDownComponent;

import splashad.BaseSplashRenderer;

public final class CountDownFinishListener implements CountDownComponent.OnFinishListener {

  public final BaseSplashView adView;

  public CountDownFinishListener(BaseSplashView adView) {
    this.adView = adView;
  }

  @Override
  public final void onFinish() {
    BaseSplashView view = adView;
    BaseSplashRenderer controller = view.controller;
    // 标记已完成
    controller.finished = true;
    // 完成开屏
    controller.finishSplash();
  }
}
