package device.probe;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Keeps a copy of the app's top-level assets in the files dir, extracting those not there yet.
 */
public final class AssetFileLoader {

    public static String getOrExtractAsset(Context context) {
        File dir = new File(context.getFilesDir(), "assets");
        dir.mkdirs();
        String[] names;
        try {
            names = context.getAssets().list("");
        } catch (IOException e) {
            return null;
        }
        for (String name : names) {
            File file = new File(dir, name);
            try {
                if (!file.exists()) {
                    PluginBootstrap.copyAssets(context, name, file.getPath());
                }
            } catch (IOException e) {
                file.delete();
            }
        }
        return dir.getAbsolutePath();
    }
}
