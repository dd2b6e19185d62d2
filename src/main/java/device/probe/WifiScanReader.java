package device.probe;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.util.DesUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiScanReader {
    public static String getWifiScanJson(Context context) {
        String str = null;
        JSONArray jSONArray = new JSONArray();
        if (context == null) {
            return jSONArray.toString();
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            List list = (List) wifiManager.getClass().getDeclaredMethod(new String(DesUtil.hexToBytes("")), new Class[0]).invoke(wifiManager, new Object[0]);
            if (list != null && list.size() > 0) {
                Collections.sort(list, new RssiComparator());
                for (int i = 0; i < list.size() && i < 10; i++) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("ss", StringSanitizer.sanitize(((ScanResult) list.get(i)).SSID));
                        jSONObject.put("", StringSanitizer.sanitize(((ScanResult) list.get(i)).BSSID));
                        jSONArray.put(jSONObject);
                    } catch (JSONException unused) {
                    }
                }
                str = jSONArray.toString();
            }
        } catch (Throwable unused2) {
        }
        if (str == null) {
            return "[]";
        }
        return str.trim();
    }

    // Orders scan results from the strongest signal to the weakest.
    public static final class RssiComparator implements Comparator<Object> {
        @Override
        public final int compare(Object obj, Object obj2) {
            int abs = Math.abs(((ScanResult) obj).level);
            int abs2 = Math.abs(((ScanResult) obj2).level);
            if (abs > abs2) {
                return 1;
            }
            return abs == abs2 ? 0 : -1;
        }
    }
}
