package com.meltezo.adbase;

/**
 * View IDs for findViewById; fields are static but not final, so they are not compile-time
 * constants and cannot be switch case labels.
 */
public final class R$id {
  public static int adFlag = 2131296448;

  public static int ad_action = 2131296449;

  public static int ad_desc = 2131296450;

  public static int ad_icon = 2131296451;

  public static int ad_image = 2131296452;

  public static int ad_title = 2131296454;

  public static int etContent = 2131296968;

  public static int gdt_ad_container = 2131297011;

  public static int gdt_mediaView = 2131297012;

  public static int image_container = 2131297049;

  public static int ivVoice = 2131297065;

  public static int main = 2131297848;

  /**
   * tv0 to tv2 and tvReason0 to tvReason4 all share one report click handler in the activity.
   */
  public static int tv0 = 2131298776;

  public static int tv1 = 2131298777;

  public static int tv2 = 2131298778;

  public static int tvClose = 2131298779;

  public static int tvDes = 2131298780;

  public static int tvFeedback = 2131298781;

  public static int tvReason0 = 2131298782;

  public static int tvReason1 = 2131298783;

  public static int tvReason2 = 2131298784;

  public static int tvReason3 = 2131298785;

  public static int tvReason4 = 2131298786;

  public static int tvReason5 = 2131298787;

  public static int tvSubmit = 2131298788;

  public static int tvTime = 2131298789;

  public static int videoView = 2131298873;

  private R$id() {}
}
