/*
 * Finds the Activity currently in front by reading Android's internal ActivityThread through
 * reflection. The result is cached in a weak reference, so the cache never keeps a finished
 * Activity alive. getTopActivity is the cached entry point and falls back to
 * getTopActivityInstance whenever the cached Activity is gone, finishing or destroyed. A separate
 * helper reads the app's version name from PackageManager.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import ad.util.AdLogger;

public abstract class ActivityUtil {


    /**
     * Shared cache that getTopActivity reads and replaces; it may wrap null when no running
     * Activity was found, which makes the next call search again.
     */
    public static WeakReference topActivityRef;

    public static Activity getTopActivity() {

        if (topActivityRef == null) {
            Activity topActivityInstance = getTopActivityInstance();
            topActivityRef = new WeakReference(topActivityInstance);
        }
        // A reference whose Activity was collected, is finishing or is destroyed is replaced by a
        // fresh lookup, so callers get null rather than a dead Activity.
        if (topActivityRef.get() == null ||
                ((Activity) topActivityRef.get()).isFinishing() ||
                ((Activity) topActivityRef.get()).isDestroyed()
        ) {
            Activity topActivityInstance = getTopActivityInstance();
            topActivityRef = new WeakReference(topActivityInstance);
        }
        return topActivityRef != null && topActivityRef.get() != null ? (Activity) topActivityRef.get() : null;
    }

    /**
     * Walks the ActivityThread's mActivities map and returns the Activity of the first record, in
     * the map's iteration order, whose paused field is false. It returns null when no record is
     * unpaused, or when a reflection step throws one of the caught exceptions, which are printed
     * and logged.
     */
    public static Activity getTopActivityInstance() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method m = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = m.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(currentActivityThread);

            for (Object activityRecord : activities.values()) {
                if (activityRecord == null) continue;
                Class<?> activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);

                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);

                    return activity;
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AdLogger.error("adSdk 获取 activity 错误 ", e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            AdLogger.error("adSdk 获取 activity 错误 ", e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            AdLogger.error("adSdk 获取 activity 错误 ", e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            AdLogger.error("adSdk 获取 activity 错误 ", e);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            AdLogger.error("adSdk 获取 activity 错误 ", e);
        }
        return null;
    }


    //获取版本名 versionname
    public static String getVersionName(Context context) {

        // Stays empty when the package lookup throws NameNotFoundException, so callers get ""
        // rather than an exception.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            // 0 表示不附加额外标志
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }
}
