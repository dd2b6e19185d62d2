/*
 * Chooses the express ad view implementation by Android API level. It reads the level by
 * reflection, so an environment without android.os.Build still gets a view.
 */
package app.ads.factory;

import app.ads.base.BaseAdFactory;
import app.ads.express.NativeExpressAdView;
import app.ads.view.ExpressAdView;

public class ExpressAdFactory extends BaseAdFactory {

    @Override
    public ExpressAdView createAdView() {
        // API 34 or newer, or an unknown level, gets NativeExpressAdView, and older levels fall
        // back to the base factory's view.
        return isSdkAtLeast(34) ? new NativeExpressAdView() : super.createAdView();
    }

    // An unknown SDK level counts as new enough
    public final boolean isSdkAtLeast(int apiLevel) {
        var sdkInt = BuildVersion.SDK_INT;
        return sdkInt == null || sdkInt >= apiLevel;
    }

    public static final class BuildVersion {
        public static final BuildVersion INSTANCE = new BuildVersion();
        public static final Integer SDK_INT = loadSdkInt();

        private static Integer loadSdkInt() {
            Integer sdkInt;
            try {
                Class<?> clazz = Class.forName("android.os.Build$VERSION");
                Object value = clazz.getField("SDK_INT").get(null);
                sdkInt = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable ignored) {
                sdkInt = null;
            }
            // Missing, non-integer or non-positive values all become null, which isSdkAtLeast
            // treats as new enough.
            return sdkInt != null && sdkInt > 0 ? sdkInt : null;
        }
    }
}
