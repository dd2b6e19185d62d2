/*
 * Picks an OAID provider from the device manufacturer once, keeps it in a static field, and reads
 * the OAID through it on a new thread. init must run before requestOaid, which reports an error
 * when no provider was chosen.
 */
package device.oaid;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

import device.probe.AppContextHolder;
import oaid.provider.AsusOaidProvider;
import oaid.provider.HeytapOaidProvider;
import oaid.provider.MeizuOaidProvider;
import oaid.provider.NubiaOaidProvider;
import oaid.provider.VivoOaidProvider;

/**
 * Picks the vendor provider of this device and reads the Android ID and the OAID.
 */
public final class OaidHelper {

    /**
     * Null on manufacturers with no provider.
     */
    public static OaidProvider provider;

    public static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void init(Context context) {
        AppContextHolder.getInstance().attach(context);
        // The first choice stays for the process; later calls keep it.
        if (provider == null) {
            provider = providerFor(Build.MANUFACTURER);
        }
    }

    public static OaidProvider providerFor(String manufacturer) {
        // Lowercased with the ROOT locale so "OPPO" matches; null is treated as empty and gives no
        // provider.
        switch (manufacturer == null ? "" : manufacturer.toLowerCase(Locale.ROOT)) {
            case "vivo":
                return new VivoOaidProvider();
            case "meizu":
                return new MeizuOaidProvider();
            case "nubia":
                return new NubiaOaidProvider();
            case "asus":
                return new AsusOaidProvider();
            case "oppo":
            case "oneplus":
            case "realme":
                // Three brands share one provider.
                return new HeytapOaidProvider(null);
            default:
                return null;
        }
    }

    /**
     * The id is read on a worker thread (a bound service answers on the main thread); the listener is
     * called there.
     */
    public static void requestOaid(Context context, final OaidListener listener) {
        // Copied so the thread uses the provider that passed the check.
        final OaidProvider current = provider;
        if (current == null || !current.isSupported(context)) {
            // The error reaches the listener at once, on the caller's thread.
            listener.onOAIDGetError(new OaidException("OAID not supported"));
            return;
        }
        new Thread(() -> current.requestOaid(listener), "oaid").start();
    }
}
