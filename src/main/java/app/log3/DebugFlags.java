package app.log3;

/**
 * The SDK's log switch (AdSdkManager.setEnableLog): HTTP bodies and debug stack traces are logged
 * only while enabled is set.
 */
public abstract class DebugFlags {

    public static boolean enabled;
    public static boolean verbose;

    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isVerbose() {
        return verbose;
    }
}
