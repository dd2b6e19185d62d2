/*
 * Turns motion events into reported values for up to four names. The first three names get
 * per-axis readings, smoothed for type 1 and scaled by ten for other types. A fourth name, when
 * present, gets one derived value from processEvent. For type 1 that value is the tilt from a
 * baseline captured on the first event; for type 4 it is the largest accumulated rotation angle in
 * degrees. reset clears the baseline and timing state so both are seeded again after the sensor is
 * registered.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import x4.AppContext;

public class MotionSensorEntry extends SensorEntry {

	public MotionSensorEntry(AppContext listener, String name, int sensorType, Sensor sensor, String[] names, SensorManager sensorManager) {
		super(listener, name, sensorType, sensor, names);
		try{
			// If no sensor was supplied, the entry switches to the default accelerometer and
			// changes sensorType as well, which matters because the tracker routes events by that
			// field. If there is no accelerometer either, smoothed stays null, and the tracker
			// does not keep an entry whose sensor is null.
			if (this.sensor==null){
				// Fall back to the accelerometer
				this.sensorType = Sensor.TYPE_ACCELEROMETER;
				this.sensor = sensorManager.getDefaultSensor(this.sensorType);
				if (this.sensor==null){
					return;
				}
			}
			smoothed = new float[3];
		}catch(Throwable e){}
	}

	/**
	 * Per-axis moving average used for type 1, starting from zero.
	 */
	public float[] smoothed;
	
	@Override
	public void dispatch(SensorEvent event) {
		try{
			// This loop needs at least three names and three values; a shorter array throws, and
			// the catch drops the rest of this event.
			for (int k=0; k<3; k++){
				if (names[k]==null){
					continue;
				}
				if (sensorType==1){
					// Each reading moves the average 15% toward the new value: from 0, a reading
					// of 10 gives 1.5, and a second 10 gives 2.775.
					smoothed[k] = 0.85f*smoothed[k] + 0.15f*event.values[k];
					listener.report(names[k], ""+smoothed[k]);
				}else{
					listener.report(names[k], ""+(event.values[k]*10));
				}
			}
			if (names.length>3){
				processEvent(event);
			}
		}catch(Throwable e){}
	}

	@Override
	public void reset() {
		super.reset();
		// Clearing these makes the next type-1 event capture a new baseline and the next type-4
		// event only record its timestamp.
		hasBaseline = false;
		windowStartMillis = 0;
		lastTimestamp = 0;
	}
	
	
	public float angleX;
	public float angleY;
	public float angleZ;
	public long lastTimestamp;
	public boolean hasIntegrated;

	/**
	 * Accelerometer
	 */
	public boolean hasBaseline= false;
	public float baselineX = 0;
	public float baselineY = 0;
	
	/**
	 * Angular speed (TYPE_GYROSCOPE)
	 */
	public long windowStartMillis = 0;
	
	/**
	 * Ignore first 250 millis  
	 */
	public static int ignoreWindowMillis = 250;

	public final void processEvent(SensorEvent event) {
		try{
			if (sensor==null){
				return;
			}
			if (sensorType == 1){ 
				float ax = event.values[0];
				float ay = event.values[1];
				float az = event.values[2];
				if (!hasBaseline){
					baselineX = ax;
					baselineY = ay;
					hasBaseline = true;
				}else if (names.length>3){
					float maxDiffX = Math.abs(baselineX-ax);
					if (az<0){
						// When az is negative, the X difference is taken between the two
						// magnitudes plus a fixed 19.60 offset instead of as a plain difference.
						maxDiffX = Math.abs(Math.abs(baselineX) - Math.abs(ax) + 19.60f);
					}
					float maxDiffY = Math.abs(baselineY-ay);
					float maxDiff = Math.max(maxDiffX, maxDiffY);
					// Scales the larger axis difference so that 9.8 reads as 90 degrees: a
					// difference of 4.9 gives 45.
					float ret = (maxDiff/9.8f)*90f;
					listener.report(names[3], ""+ret);
				}
			} else if (sensorType == 4){
				if (lastTimestamp != 0){
					if (windowStartMillis==0){
						windowStartMillis= System.currentTimeMillis();
					}
					// Event timestamps are in nanoseconds, so this is the number of seconds since
					// the last accepted event.
					final float dT = (event.timestamp-lastTimestamp) * 0.000000001f;
					// Rotation over the interval, in degrees.
					float rateAngleX = (float)Math.toDegrees(event.values[0]*dT);
					float rateAngleY = (float)Math.toDegrees(event.values[1]*dT);
					float rateAngleZ = (float)Math.toDegrees(event.values[2]*dT);
					if (!hasIntegrated && 
						(Math.abs(rateAngleX)>3 || Math.abs(rateAngleY)>3 || Math.abs(rateAngleZ)>3)
					){
						// Before the first accumulation, a step above 3 degrees within
						// ignoreWindowMillis of the first timed event is dropped. lastTimestamp is
						// not updated in that case, so the next dT reaches back to the last
						// accepted event.
						if (System.currentTimeMillis()-windowStartMillis <= ignoreWindowMillis){
							return;
						}
					}
					// Adds the step to the running totals: a rate of 0.5 rad/s over 0.02 s is 0.01
					// rad, about 0.57 degrees.
					rateAngleX+=angleX;
					rateAngleY+=angleY;
					rateAngleZ+=angleZ;
					if (names.length>3){
						float max=0;
						max = Math.max(max, Math.abs(rateAngleX));
						max = Math.max(max, Math.abs(rateAngleY));
						max = Math.max(max, Math.abs(rateAngleZ));
						listener.report(names[3], ""+max);
					}
					angleX = rateAngleX;
					angleY = rateAngleY;
					angleZ = rateAngleZ;
					hasIntegrated = true;
				}
				// The first event after reset only sets this value, because there is no interval
				// to measure yet.
				lastTimestamp= event.timestamp;
			}
		}catch(Exception e){}
	}
}
