/*
 * Process-wide SdkContext created at class load; volatile makes a replacement visible to all
 * threads.
 */
package ad.sdk.config;

public abstract class ConfigHolder {

    public static volatile SdkContext instance = new SdkContext();
}
