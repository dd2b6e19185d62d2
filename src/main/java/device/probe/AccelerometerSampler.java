/*
 * Collects accelerometer readings on demand as a process-wide singleton. Each reading registers
 * the listener, waits for a sensor event, rounds the three axis values to two decimals and
 * releases the listener again. Readings are kept as three-element JSON arrays and joined into a
 * text report on request. Registration is reference counted so nested register/release pairs share
 * one listener, and onSensorChanged hands values to the waiting thread through latestValues and
 * the dataReady flag.
 */
package device.probe;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class AccelerometerSampler implements SensorEventListener {
    /**
     * Double-checked singleton; volatile so a thread that sees a non-null instance also sees its
     * constructed fields.
     */
    public static volatile AccelerometerSampler instance = null;
    public SensorManager sensorManager = null;
    /**
     * Set to 1 by onSensorChanged and reset to 0 after each reading, so the wait loop in
     * readAveragedSample stops early only for an event that arrived after the previous reset.
     */
    public int dataReady = 0;
    /**
     * Replaced by each event's values array; it starts as zeros, so a reading taken before any
     * event reports 0.00 on all three axes.
     */
    public float[] latestValues = new float[3];
    public ArrayList samples = new ArrayList();
    /**
     * Number of outstanding registerSensor calls; the listener is registered when this goes from 0
     * to 1 and unregistered when release brings it back to 0.
     */
    public int registrationCount = 0;

    static {
        new DecimalFormat((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    }

    public AccelerometerSampler(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            // If the context has no application context this stays null, and registerSensor and
            // release then do nothing.
            this.sensorManager = (SensorManager) applicationContext.getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    public static AccelerometerSampler getInstance(Context context) {
        if (instance == null) {
            synchronized (AccelerometerSampler.class) {
                if (instance == null) {
                    instance = new AccelerometerSampler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when nothing has been recorded. Otherwise it joins the three axis values of
     * each of the newest 50 readings, each value followed by a looked-up separator, and drops the
     * final character. An exception midway returns whatever text was built so far.
     */
    public final synchronized String getSampleReport() {
        StringBuilder sb = new StringBuilder();
        int currentSize = this.samples.size();
        if (currentSize <= 0) {
            return null;
        }
        try {
            // Example: with 80 readings the report covers indices 30 to 79; with 20 readings it
            // starts at 0.
            int startIndex = currentSize - 50;
            if (startIndex <= 0) {
                startIndex = 0;
            }
            List<JSONArray> sublist = this.samples.subList(startIndex, currentSize);
            if (sublist.size() > 0) {
                for (JSONArray st : sublist) {
                    if (st != null) {
                        sb.append(st.get(0).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                        sb.append(st.get(1).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                        sb.append(st.get(2).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                    }
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        } catch (Throwable th) {
        }
        return sb.toString();
    }

    /**
     * A null reading is not stored, so the list only grows when readAveragedSample produced
     * values.
     */
    public final synchronized void recordSample() {
        JSONArray st = readAveragedSample();
        if (st == null) {
            return;
        }
        this.samples.add(st);
        try {
            int currentSize = this.samples.size();
            // Once the list passes 100 entries only the newest 50 are kept. For example, at 101
            // entries indices 51 to 100 survive.
            if (currentSize > 100) {
                ArrayList newList = new ArrayList(this.samples.subList(currentSize - 50, currentSize));
                this.samples.clear();
                this.samples = newList;
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Only the first caller actually registers. If registerListener returns false, the count is
     * left unchanged so a later call tries again.
     */
    public final synchronized void registerSensor() {
        try {
            if (this.sensorManager != null) {
                if (this.registrationCount == 0) {
                    Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (!this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)) {
                        return;
                    }
                }
                this.registrationCount++;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Callers should pair this with a successful registerSensor. The count is decremented on every
     * call, and the listener is removed only when the count reaches exactly 0.
     */
    public final synchronized void release() {
        try {
            if (this.sensorManager != null) {
                this.registrationCount--;
                if (this.registrationCount == 0) {
                    this.sensorManager.unregisterListener(this);
                }
            }
        } catch (Exception e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Runs on the sensor thread without taking the lock; it keeps the event's array itself and
        // raises the flag polled by readAveragedSample.
        this.latestValues = event.values;
        this.dataReady = 1;
    }

    /**
     * Returns null when ProbeConfig yields no config or throws. Otherwise it registers, waits,
     * rounds each axis HALF_UP to two decimals (9.806 becomes 9.81) and releases, whether or not
     * an event arrived in time.
     */
    public final JSONArray readAveragedSample() {
        try {
            if (ProbeConfig.getConfig() == null) {
                return null;
            }
        } catch (Throwable th) {
            return null;
        }
        registerSensor();
        try {
            try {
                // Waits up to ten seconds for a sensor event.
                synchronized (this) {
                    int retryCount = 0;
                    // Each wait(1000) lasts up to one second before the flag is re-read, so the
                    // loop gives up after 10 waits, about ten seconds.
                    while (this.dataReady == 0 && retryCount < 10) {
                        retryCount++;
                        wait(1000);
                    }
                }
            } catch (Exception e) {
                com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
            }
        } catch (Throwable th) {
            // On an unexpected throwable the listener is still released and the flag reset before
            // the throwable is rethrown.
            JSONArray array = new JSONArray();
            array.put(new BigDecimal((double) this.latestValues[0]).setScale(2, BigDecimal.ROUND_HALF_UP));
            array.put(new BigDecimal((double) this.latestValues[1]).setScale(2, BigDecimal.ROUND_HALF_UP));
            array.put(new BigDecimal((double) this.latestValues[2]).setScale(2, BigDecimal.ROUND_HALF_UP));
            release();
            this.dataReady = 0;
            throw th;
        }
        JSONArray result = new JSONArray();
        result.put(new BigDecimal((double) this.latestValues[0]).setScale(2, BigDecimal.ROUND_HALF_UP));
        result.put(new BigDecimal((double) this.latestValues[1]).setScale(2, BigDecimal.ROUND_HALF_UP));
        result.put(new BigDecimal((double) this.latestValues[2]).setScale(2, BigDecimal.ROUND_HALF_UP));
        // Release balances the registerSensor call made at the start, and clearing the flag makes
        // the next reading wait for a fresh event.
        release();
        this.dataReady = 0;
        return result;
    }
}
