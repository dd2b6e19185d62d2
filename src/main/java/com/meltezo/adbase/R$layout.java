package com.meltezo.adbase;

/**
 * Layout resource IDs passed to setContentView and LayoutInflater.inflate.
 */
public final class R$layout {
  public static int activity_diy_lock_ad_video = 2131492915;

  public static int ad_container = 2131492993;

  public static int dialog_report = 2131493154;

  public static int reward_tip_layout = 2131493547;

  private R$layout() {}
}
