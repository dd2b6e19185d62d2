package device.probe;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public final class BatteryMonitor {
    public static BatteryMonitor instance;
    public Context context = null;
    public ArrayList samples = new ArrayList();

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }
        return instance;
    }

    public final int getBatteryLevel() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
        if (registerReceiver == null) {
            return -1;
        }
        return registerReceiver.getIntExtra((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), -1);
    }

    public final int getBatteryPercent() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
        if (registerReceiver == null) {
            return -1;
        }
        return Math.round(((float) registerReceiver.getIntExtra((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), -1) / registerReceiver.getIntExtra((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), -1)) * 100.0f * 10.0f) / 10;
    }

    public final int isCharging() {
        Intent registerReceiver = this.context.registerReceiver(null, new IntentFilter((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{})));
        if (registerReceiver == null) {
            return -1;
        }
        int intExtra = registerReceiver.getIntExtra((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}), -1);
        return (intExtra == 2 || intExtra == 5) ? 1 : 0;
    }

    public final synchronized int[] getSamples() {
        int size = this.samples.size();
        if (size <= 0) {
            return new int[0];
        }
        if (size == 1) {
            return new int[]{((Integer) this.samples.get(0)).intValue()};
        }
        try {
            int i = size - 10;
            List subList = this.samples.subList(i > 0 ? i : 0, size);
            int[] iArr = new int[subList.size()];
            for (int i2 = 0; i2 < subList.size(); i2++) {
                iArr[i2] = ((Integer) subList.get(i2)).intValue();
            }
            return iArr;
        } catch (Throwable unused) {
            return new int[0];
        }
    }

    public final void recordSample() {
        boolean configured;
        try {
            configured = ProbeConfig.getConfig() != null;
        } catch (Throwable unused) {
            configured = false;
        }
        if (!configured) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            return;
        }
        int batteryPercent = -10001;
        try {
            synchronized (this) {
                batteryPercent = getBatteryLevel() * 10000 + getBatteryPercent();
            }
        } catch (Exception unused2) {
        } catch (Throwable th) {
            throw th;
        }
        this.samples.add(Integer.valueOf(batteryPercent));
        // Once more than 20 samples pile up, only the latest 10 are kept.
        try {
            int size = this.samples.size();
            if (size > 20) {
                ArrayList arrayList = new ArrayList(this.samples.subList(size - 10, size));
                this.samples.clear();
                this.samples = arrayList;
            }
        } catch (Throwable unused3) {
        }
    }
}
