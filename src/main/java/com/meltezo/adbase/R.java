package com.meltezo.adbase;

/**
 * Resource ids of the ad base library (numeric ids pinned in res/values/public.xml).
 */
public final class R {
    private R() {
    }

    /**
     * Drawable resource IDs; non-final, so unusable as switch case labels.
     */
    public static final class drawable {
      public static int ad_close2 = 2131165306;

      public static int bg_lock = 2131172949;

      public static int bg_lock_edit = 2131172950;

      public static int ic_lock_voice_off = 2131177714;

      public static int ic_lock_voice_on = 2131177715;

      public static int reward_tip = 2131190482;

      private drawable() {}
    }

    /**
     * View IDs for findViewById; fields are static but not final, so they are not compile-time
     * constants and cannot be switch case labels.
     */
    public static final class id {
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

      private id() {}
    }

    /**
     * Layout resource IDs passed to setContentView and LayoutInflater.inflate.
     */
    public static final class layout {
      public static int activity_diy_lock_ad_video = 2131492915;

      public static int ad_container = 2131492993;

      public static int dialog_report = 2131493154;

      public static int reward_tip_layout = 2131493547;

      private layout() {}
    }

    /**
     * String resource IDs; non-final, so not usable as switch labels.
     */
    public static final class string {
      public static int app_name = 2131894210;

      private string() {}
    }

    /**
     * Style resource IDs; static but not final, so not compile-time constants.
     */
    public static final class style {
      public static int AppTheme_FullScreen = 2131951634;

      private style() {}
    }

    /**
     * XML resource IDs; static but not final, so they cannot be switch case labels.
     */
    public static final class xml {
      public static int bd_file_paths = 2132082689;

      public static int file_paths = 2132082690;

      public static int fileprovider_paths = 2132082691;

      public static int gdt_file_path = 2132082692;

      public static int keep = 2132082693;

      public static int meishu_file_path = 2132082695;

      public static int network_security_config = 2132082697;

      public static int ow_file_paths = 2132082699;

      public static int provider_paths = 2132082700;

      public static int sigmob_provider_paths = 2132082701;

      public static int wfilepaths = 2132082704;

      private xml() {}
    }
}
