/*
 * Reads the installed APK's path, pulls id-keyed strings from it through ApkSigningBlockReader,
 * and parses the entry under one fixed id as JSON. Two fields of that JSON are joined with a
 * separator into one string, and a fixed fallback string is returned when the joined result is
 * empty.
 */
package device.probe;

import static com.volcengine.mobsecBiz.matrix.pgla.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

final class AppMetaReader extends HandlerRegistry.Handler {

    public AppMetaReader() {
    }

    @Override
    public final Object handleDefault(long callMode, String action, Object extra) throws PackageManager.NameNotFoundException, JSONException {
        Context context = AppContextHolder.getInstance().getContext();
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        String sourceDir = appInfo.sourceDir;
        if (sourceDir == null) {
            sourceDir = appInfo.publicSourceDir;
        }
        // The reader may return null; the null check below keeps that case on the empty-string
        // path.
        HashMap<Integer, String> extraInfo = ApkSigningBlockReader.readIdStrings(sourceDir);

        String rawInfo = "";
        // Only the entry with this one id is used; every other id in the map is ignored.
        if (extraInfo != null && extraInfo.containsKey(1903654775)) {
            rawInfo = extraInfo.get(1903654775);
        }

        String appInfoStr = "";
        if (rawInfo != null && rawInfo.length() > 0) {
            // A malformed JSON string is not caught here and throws JSONException out of the
            // handler, unlike the missing-field cases below, which each just leave their part
            // empty.
            JSONObject jsonObject = new JSONObject(rawInfo);
            String appName = "";
            try {
                appName = jsonObject.getString((String) a(16777217, 0, 0L, "", new byte[]{}));
            } catch (JSONException ignored) {
            }

            String separator = (String) a(16777217, 0, 0L, "", new byte[]{});
            String appChannel = "";
            try {
                appChannel = jsonObject.getString((String) a(16777217, 0, 0L, "", new byte[]{}));
            } catch (JSONException ignored2) {
            }
            // With both fields missing the result is just the separator, so the fallback below
            // applies only if that is empty as well.
            appInfoStr = appName + separator + appChannel;
        }

        if (appInfoStr.length() == 0) {
            appInfoStr = (String) a(16777217, 0, 0L, "", new byte[]{});
        }
        return appInfoStr;
    }
}
