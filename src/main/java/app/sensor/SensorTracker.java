/*
 * Relays readings from any number of named sensors to an AppContext. start resolves the name to a
 * type constant through a map built by reflection, then builds an entry on a background thread and
 * stores it under that name. onSensorChanged hands each event to every stored entry whose
 * sensorType equals the event sensor's type. pause and resume unregister and re-register entries
 * and use each entry's enabled flag so neither happens twice. Every iteration over the listeners
 * map and every insert into it is synchronized on the map.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import x4.AppContext;

/**
 * One listener serves every registered sensor; entries are keyed by the name passed to start, and
 * events are routed to them by sensor type.
 */
public class SensorTracker implements SensorEventListener {

	public SensorManager sensorManager;
	public AppContext callback;
	public Context context;
	/**
	 * Maps the name given to start to its entry; it also serves as the lock.
	 */
	public HashMap listeners = new HashMap();
	/**
	 * Maps each lower-case sensor name to its Integer type constant, filled by loadSensorTypes.
	 */
	public HashMap sensorTypes;

	public SensorTracker(Context context, AppContext callback){
        this.callback = callback;
        this.context = context;
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
	}


	public void pause(){
		try{
			if (listeners!=null && listeners.size()>0){
				synchronized(listeners){
				Iterator it = listeners.entrySet().iterator();
		 		while (it.hasNext()){
			       Map.Entry p = (Map.Entry) it.next();
			       SensorEntry se = (SensorEntry)p.getValue();
			       if (sensorManager!=null && se!=null && se.sensor != null && se.enabled){
			    	   se.enabled=false;
			    	   // Passing the sensor removes only that sensor from the shared listener, so
			    	   // the other entries keep receiving events.
			    	   sensorManager.unregisterListener(this, se.sensor);
			       }
		 		}
				}
			}
		}catch(Throwable e){}
	}

	public void resume(){
		try{
			if (listeners!=null && listeners.size()>0){
				synchronized(listeners){
				Iterator it = listeners.entrySet().iterator();
		 		while (it.hasNext()){
			       Map.Entry p = (Map.Entry) it.next();
			       SensorEntry se = (SensorEntry)p.getValue();
			       if (sensorManager!=null && se!=null && se.sensor != null && !se.enabled){
			    	   se.enabled=true;
			    	   // reset runs before registering, so the first new event seeds the entry's
			    	   // state again.
			    	   se.reset();
			    	   sensorManager.registerListener(this, se.sensor, SensorManager.SENSOR_DELAY_UI);
			       }
		 		}
				}
			}
		}catch(Throwable e){}
	}

	/**
	 * Maps lower-case sensor names (Sensor.TYPE_* without the prefix) to their type constants.
	 */
	public final void loadSensorTypes(){
		// Once the map has content, later calls return at once.
		if (sensorTypes!=null && sensorTypes.size()>0){
			return;
		}
		sensorTypes = new HashMap();
		try{
			Field[] fs = Sensor.class.getFields();
			for (Field f : fs){
				String n = f.getName();
				if (!n.startsWith("TYPE_")){
					continue;
				}
				try{
					// Strips the five-character prefix, so TYPE_GYROSCOPE becomes gyroscope; a
					// field that cannot be read as an int is skipped on its own.
					n = n.substring(5).toLowerCase(Locale.US);
					sensorTypes.put(n, f.getInt(null));
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	public void start(final String sensorName, final String[] names, final boolean enableNow){
		try{
			loadSensorTypes();
			if (sensorManager==null){
				sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			}
			if (sensorManager==null){
				return;
			}
			// Lookup and registration run on a new thread, so the entry may not be in the map yet
			// when start returns.
			new Thread(){
				@Override
				public void run(){
					try{
						synchronized(listeners){
							int type = getSensorType(sensorName);
							Sensor s = sensorManager.getDefaultSensor(type);
							SensorEntry entry = null;
							// The exact name chooses the entry class, and any other name gets the
							// base SensorEntry.
							if (sensorName.equals("gyroscope")){
								entry = new MotionSensorEntry(callback, sensorName, type, s, names, sensorManager);
							}else if (sensorName.equals("accelerometer")){
								entry = new AccelerometerEntry(callback, sensorName, type, s, names);
							}else {
								entry = new SensorEntry(callback, sensorName, type, s, names);
							}
							
							/* Enable sensor */
							if (sensorManager!=null && entry.sensor!=null && !entry.enabled){
								if (enableNow){
									entry.enabled=true;
									entry.reset();
 									sensorManager.registerListener(SensorTracker.this, entry.sensor, SensorManager.SENSOR_DELAY_UI);
								}
								listeners.put(sensorName, entry);
							}
						}//:sync
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
			}.start();
		}catch(Throwable e){
			e.printStackTrace();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int arg1) {}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// With no callback, events are ignored.
		if (callback==null){
			return;
		}
		try{
			if (listeners!=null && listeners.size()>0){
				synchronized(listeners){
				Iterator it = listeners.entrySet().iterator();
		 		while (it.hasNext()){
			       Map.Entry p = (Map.Entry) it.next();
			       SensorEntry entry = (SensorEntry)p.getValue();
			       // An event goes to every entry of the matching type, not just the first one.
			       if (entry==null || event.sensor.getType()!=entry.sensorType){
			    	   continue;
			       }
			       entry.dispatch(event);
		 		}
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
	}


	/**
	 * Returns the sensor type constant for the given name, or 0 if it is unknown.
	 */
	public final int getSensorType(String name){
		// sensorTypes must already be loaded; start makes sure of this by calling loadSensorTypes
		// first.
		Integer v = (Integer)sensorTypes.get(name);
		return v==null ? 0 : v.intValue();
	}

	public void clear(){
		try{
			if (listeners!=null && listeners.size()>0){
				// After this, listeners is null, so pause, resume and onSensorChanged skip their
				// work.
				listeners.clear();
				listeners = null;
			}
		}catch(Throwable e){}
	}
}
