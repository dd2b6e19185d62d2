package device.probe;

import android.content.Context;

import java.io.File;

public final class DeviceInfoCollector {

    /**
     * Puts a native library of the app into a file.
     */
    public interface Source {
        void extractLibrary(Context context, String[] abis, String libName, File destination, ExtractLogger logger);
    }
}
