package com.meltezo.adbase;

/**
 * Style resource IDs; static but not final, so not compile-time constants.
 */
public final class R$style {
  public static int AppTheme_FullScreen = 2131951634;

  private R$style() {}
}
