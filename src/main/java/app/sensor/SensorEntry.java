/*
 * Holds one sensor and the names its readings are reported under, and forwards each event value to
 * the app context by index; subclasses override dispatch and reset.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import x4.AppContext;

public class SensorEntry {
	
	public AppContext listener;
	public String[] names;
	public boolean enabled;
	public int sensorType;
	public Sensor sensor;
	
	public SensorEntry(AppContext listener, String sensorName, int sensorType, Sensor sensor, String[] names){
		super();
		this.listener = listener;
		this.sensorType = sensorType;
		this.sensor = sensor;
		if (names!=null){
			this.names = new String[names.length];
			// The copy keeps later changes to the caller's array from altering these names; a null
			// array leaves names null, and dispatch then reports nothing.
			System.arraycopy(names, 0, this.names, 0, names.length);
		}
	}
	
	public void dispatch(SensorEvent event){
		try{
			if (names!=null && names.length>0){
				for (int k=0; k<event.values.length; k++){
					// A null name skips that axis; a names array shorter than the values throws,
					// and the catch ends reporting for this event.
					if (names[k]==null){
						continue;
					}
					listener.report(names[k], ""+event.values[k]);
				}
			}
		}catch(Throwable e){}
	}

	/**
	 * Hook that the tracker calls before each registration; it does nothing here.
	 */
	public void reset() {
	}
	
}
