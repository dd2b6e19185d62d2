/*
 * One-shot global-layout listener: on the first layout pass it unregisters itself from the
 * click-message container's view tree observer and does nothing else.
 */
package ad.splash.view;

import android.view.ViewTreeObserver;

public final class LayoutListenerRemover implements ViewTreeObserver.OnGlobalLayoutListener {

  public final TemplateSplashView adView;

  public LayoutListenerRemover(TemplateSplashView adView) {
    this.adView = adView;
  }

  @Override
  public final void onGlobalLayout() {
    TemplateSplashView view = adView;
    view.clickMessageContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }
}
