package convert;

import android.app.Activity;
import android.app.Application;

import convertconfig.BdConvertConfig;

/**
 * Stand-in for the Pangle attribution (convert) SDK, under the package the app imports; no
 * registry serves it. It reports to the vendor's server, so init has nothing to do here.
 */
public class ConvertSdk {
    public static final ConvertSdk instance = new ConvertSdk();

    public void init(Application application, BdConvertConfig config) {
    }

    public void init(Application application, BdConvertConfig config, Activity activity) {
    }
}
