package device.probe;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an asset of the app into a file.
 */
public final class PluginBootstrap {

    /**
     * Copies an asset into a file, and returns whether any bytes were written.
     */
    public static boolean copyAssets(Context context, String assetName, String destination) throws IOException {
        // Both streams close even when reading or writing fails.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buf = new byte[4096];
            long total = 0;
            // Reads until read returns -1, the end of the stream.
            for (int len; (len = in.read(buf)) > 0; total += len) {
                out.write(buf, 0, len);
            }
            // An empty asset still creates the file but returns false.
            return total > 0;
        }
    }
}
