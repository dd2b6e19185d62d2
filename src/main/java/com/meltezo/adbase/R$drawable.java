package com.meltezo.adbase;

/**
 * Drawable resource IDs; non-final, so unusable as switch case labels.
 */
public final class R$drawable {
  public static int ad_close2 = 2131165306;

  public static int bg_lock = 2131172949;

  public static int bg_lock_edit = 2131172950;

  public static int ic_lock_voice_off = 2131177714;

  public static int ic_lock_voice_on = 2131177715;

  public static int reward_tip = 2131190482;

  private R$drawable() {}
}
