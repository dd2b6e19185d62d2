package ad.splash.view;

import android.view.ViewTreeObserver;

/**
 * Stops the count-down once the splash window loses focus, e.g. when a landing page opens over it.
 */
public final class SplashWindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {

  public final TemplateSplashView adView;

  public SplashWindowFocusListener(TemplateSplashView adView) {
    this.adView = adView;
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    if (!hasFocus) {
      adView.stopCountDown();
    }
  }
}
