/*
 * Robolectric tests for SensorTracker covering registration through the engine, gyroscope readings
 * stored as template variables, and the fourth name used as an integrated turn angle. setUp
 * installs a shadow gyroscope and builds a controller; start resumes it, registers the names, then
 * polls until the tracker's listener map holds the sensor. Events are handed straight to
 * onSensorChanged rather than delivered by the sensor manager.
 */
package app.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.adview.AdViewController;
import engine.AdEngine;

@RunWith(RobolectricTestRunner.class)
public class SensorTrackerTest {
    private ShadowSensorManager shadow;
    private Sensor gyroscope;
    private AdViewController controller;
    private AdEngine engine;

    @Before
    public void setUp() {
        // The shadow manager is given a gyroscope so that registering "gyroscope" finds a sensor.
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadow = Shadows.shadowOf(manager);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadow.addSensor(gyroscope);
        controller = new AdViewController(RuntimeEnvironment.getApplication(), 0, 100, 100);
        engine = controller.getEngine();
    }

    private SensorTracker start(String sensor, String... names) throws InterruptedException {
        controller.resume();
        engine.register(sensor, names);
        SensorTracker tracker = controller.sensorTracker;
        // The entry may appear later, so this waits up to 100 × 20 ms, about 2 s, for it to show
        // up in listeners.
        for (int i = 0; i < 100 && !tracker.listeners.containsKey(sensor); i++) {
            Thread.sleep(20);
        }
        return tracker;
    }

    private SensorEvent event(long timestamp, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(gyroscope).setTimestamp(timestamp).setValues(values).build();
    }

    @Test
    public void gyroscopeReadingsBecomeTemplateVariables() throws Exception {
        SensorTracker tracker = start("gyroscope", "gx", "gy", "gz");
        assertEquals(1, shadow.getListeners().size());
        // Readings of 0.1 and 0.2 are stored as 1.0 and 2.0 under gx and gy, a factor of ten
        // between the raw value and the variable.
        tracker.onSensorChanged(event(1, 0.1f, 0.2f, 0f));
        assertEquals(1.0f, engine.getValue("gx"), 1e-6);
        assertEquals(2.0f, engine.getValue("gy"), 1e-6);

        // pause unregisters from the sensor manager and resume registers again; destroy sets the
        // listener map to null.
        controller.pause();
        assertEquals(0, shadow.getListeners().size());
        controller.resume();
        assertEquals(1, shadow.getListeners().size());
        controller.destroy();
        assertNull(tracker.listeners);
    }

    @Test
    public void theFourthNameAccumulatesTheTurnAngleOverNanosecondTimestamps() throws Exception {
        // The null names skip the y and z variables; the fourth name receives the accumulated
        // angle.
        SensorTracker tracker = start("gyroscope", "gx", null, null, "angle");
        // Timestamps are nanoseconds: three events 20 ms apart give two steps of 0.02 s at 1 rad/s
        // on x, 0.04 rad in total, compared in degrees; the first event only sets the clock.
        long t = 1_000_000_000_000_000L;
        tracker.onSensorChanged(event(t, 1f, 0f, 0f));
        tracker.onSensorChanged(event(t + 20_000_000L, 1f, 0f, 0f));
        tracker.onSensorChanged(event(t + 40_000_000L, 1f, 0f, 0f));
        assertEquals(Math.toDegrees(0.04), engine.getValue("angle"), 1e-3);
    }

    @Test
    public void theTurnAngleDoesNotIntegrateOverAPause() throws Exception {
        SensorTracker tracker = start("gyroscope", "gx", null, null, "angle");
        long t = 1_000_000_000_000_000L;
        tracker.onSensorChanged(event(t, 1f, 0f, 0f));
        tracker.onSensorChanged(event(t + 20_000_000L, 1f, 0f, 0f));

        // Across the pause the ten-second gap adds nothing; only the 20 ms after the restart adds
        // 0.02 rad, so the total stays at 0.04 rad.
        controller.pause();
        controller.resume();
        // Ten seconds later: the first event after the resume only restarts the clock.
        tracker.onSensorChanged(event(t + 10_000_000_000L, 1f, 0f, 0f));
        tracker.onSensorChanged(event(t + 10_020_000_000L, 1f, 0f, 0f));

        assertEquals(Math.toDegrees(0.04), engine.getValue("angle"), 1e-3);
    }
}
