/*
 * Copies matching top-level assets of the app into temporary files and returns their paths as a
 * String array. The requested suffix is first normalized with a fixed prefix, then the asset root
 * is listed and each match is streamed into a fresh temp file. An I/O error skips only that file,
 * while any other throwable propagates after both streams are closed.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

final class AssetExtractor extends HandlerRegistry.Handler {

    public AssetExtractor() {
    }

    // Copies every asset whose name ends with the given suffix into a temp file
    // and returns the paths of the non-empty copies.
    @Override
    public final Object handleDefault(long callMode, String action, Object extra) throws IOException {
        String str;
        Context context = AppContextHolder.getInstance().getContext();
        AssetManager assets = context.getAssets();

        // Prepends the fixed prefix only when the action lacks it, so callers may pass the suffix
        // with or without it; a null action throws NullPointerException here.
        if (action.startsWith((String) a(16777217, 0, 0L, "", new byte[]{}))) {
            str = action;
        } else {
            str = ((String) a(16777217, 0, 0L, "", new byte[]{})) + action;
        }

        // Lists only the top level of the assets, so files inside subdirectories are never
        // matched.
        String[] list = assets.list("");
        List<String> tempFiles = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            if (list[i].endsWith(str)) {
                String sourceFile = list[i];
                // The temp file exists before copying starts and is not deleted if the copy is
                // empty or fails; its path is simply left out of the result.
                String tempPath = File.createTempFile((String) a(16777217, 0, 0L, "", new byte[]{}), "").getAbsolutePath();
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = assets.open(sourceFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(tempPath);
                    out = fileOutputStream;
                    byte[] buf = new byte[256];
                    long total = 0;
                    while (true) {
                        int len = in.read(buf);
                        // read returns -1 at end of stream; a return of 0 is treated the same way
                        // and also ends the loop.
                        if (len <= 0) {
                            break;
                        }
                        out.write(buf, 0, len);
                        total += len;
                    }
                    out.flush();
                    // A zero-length asset therefore produces no entry in the returned array.
                    if (total > 0) {
                        tempFiles.add(tempPath);
                    }
                    NativeLibExtractor.closeQuietly(in);
                    NativeLibExtractor.closeQuietly(out);

                } catch (IOException ignored2) {
                    NativeLibExtractor.closeQuietly(in);
                    NativeLibExtractor.closeQuietly(out);
                } catch (Throwable error) {

                    NativeLibExtractor.closeQuietly(in);
                    NativeLibExtractor.closeQuietly(out);
                    throw error;
                }
            }
        }
        return tempFiles.toArray(new String[0]);
    }
}
