package device.probe;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.json.JSONArray;

final class DhcpDnsTask extends HandlerRegistry.Handler {
    public DhcpDnsTask() {
    }

    @Override // ms.bz.bd.c.Pgl.HandlerRegistry.Handler
    public final Object handleDefault(long j, String str, Object obj) {
        JSONArray jSONArray = new JSONArray();
        Context applicationContext = AppContextHolder.getInstance().getContext().getApplicationContext();
        try {
            DhcpInfo dhcpInfo = ((WifiManager) applicationContext.getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}))).getDhcpInfo();
            jSONArray.put((dhcpInfo.dns1 & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns1 >> 8) & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns1 >> 16) & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns1 >> 24) & 255));
            jSONArray.put((dhcpInfo.dns2 & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns2 >> 8) & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns2 >> 16) & 255) + (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}) + ((dhcpInfo.dns2 >> 24) & 255));
        } catch (Throwable unused) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
        return jSONArray.toString();
    }
}
