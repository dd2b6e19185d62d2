/*
 * Mutable holder of the Android Context, event dispatcher and exposure config, created in
 * ConfigHolder.instance.
 */
package ad.sdk.config;

import android.content.Context;
import dispatch.AdEventDispatcher;

public final class SdkContext {
    public Context context;
    public AdEventDispatcher dispatcher;
    public ExposureConfig exposureConfig;
}
