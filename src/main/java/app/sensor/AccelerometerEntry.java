package app.sensor;

import android.hardware.Sensor;

import x4.AppContext;

/**
 * The accelerometer's entry: each axis is reported to its name as SensorEntry does.
 */
public class AccelerometerEntry extends SensorEntry {
    public AccelerometerEntry(AppContext listener, String sensorName, int sensorType, Sensor sensor, String[] names) {
        super(listener, sensorName, sensorType, sensor, names);
    }
}
