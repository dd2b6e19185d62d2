/*
 * Wraps an ad engine for one ad view and answers the engine's requests. The constructor creates
 * the engine and a bitmap manager sized to the requested size or, when either size is zero, to the
 * measured screen. As the engine's listener, the class passes ad, touch, recording and binding
 * events on to the AdViewListener stored by createAdView, and handles bitmap, sound, vibration,
 * intent and sensor requests itself. pendingResume is set by resume and cleared by pause, and it
 * decides whether the sensor tracker runs. destroy tears down the engine, bitmap manager, sound
 * pool and sensor tracker in that order.
 */
package app.adview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.bitmap.BitmapManager;
import app.ads.callback.AdBitmapInfo;
import app.ads.callback.AdEventListener2;
import app.ads.callback.AdViewListener;
import engine.AdEngine;
import app.sensor.SensorTracker;

public class AdViewController implements AdEventListener2 {
	/**
	 * Used for system services, starting activities and building the sensor tracker; measureScreen
	 * returns early when it is null.
	 */
	public Context context;

	public AdEngine engine;

	/**
	 * True from resume until pause; registerSensor passes it to SensorTracker.start, and
	 * resumeSensors checks it.
	 */
	public boolean pendingResume;
	public View adView;
	public AdViewListener listener;
	public BitmapManager bitmapManager;
	public int screenWidth;
	public int screenHeight;
	public SensorTracker sensorTracker;
	public SoundPool soundPool;
	public boolean muted = false;
	/**
	 * Stream id from the last SoundPool.play call; 0 means no stream, which is also the value play
	 * returns when it fails.
	 */
	public int soundStreamId;
	/**
	 * Maps a sound path to the sample id from SoundPool.load; loadSound creates it and destroy
	 * sets it to null.
	 */
	public HashMap soundIds;

	/**
	 * i goes to engine.setType. A zero in either size discards both requested values: for example
	 * (0, 800) on a display measured as 2340x1080 becomes 1080 by 2340. If context is null,
	 * measureScreen changes nothing and 0 by 0 is passed on.
	 */
	public AdViewController(Context context, int i, int requestedW, int requestedH) {
		this.context = context;
		engine = new AdEngine(context, this);
		engine.setType(i);
		bitmapManager = new BitmapManager();
		if(requestedW == 0 || requestedH ==0){
			measureScreen();
			requestedW = screenWidth;
			requestedH = screenHeight;
		}
		bitmapManager.setRequestedSize(requestedW, requestedH);
		bitmapManager.setWarmupCount(0);
		bitmapManager.setController(this);
	}

	// stores the shorter screen side in screenWidth and the longer one in screenHeight
	public final void measureScreen() {
		// Returning here leaves screenWidth and screenHeight at their previous values, which start
		// at 0.
		if (context == null) return;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		try {
			// the real size includes system decorations; keep the metrics if it is unavailable
			Point point = new Point();
			Method getRealSize = Display.class.getMethod("getRealSize", new Class[]{Point.class});
			getRealSize.invoke(display, new Object[]{point});
			width = point.x;
			height = point.y;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Portrait and landscape give the same result: a reading of 2340x1080 stores width 1080
		// and height 2340.
		if (width > height) {
			screenHeight = width;
			screenWidth = height;
		} else {
			screenHeight = height;
			screenWidth = width;
		}
	}

	/**
	 * The engine builds the view only on the first call; later calls return that view whatever
	 * factoryKey they pass, but they still replace the listener.
	 */
	public synchronized View createAdView(String factoryKey, AdViewListener listener) {
		this.listener = listener;
		if (adView == null) {
			adView = engine.createView(factoryKey, listener);
		}
		return adView;
	}

	@Override
	public void onAdError(String factoryKey, int ordinalOrType, int adType, int requestCode, Map errorMap) {
		if (listener != null) {
			listener.onAdError(factoryKey, ordinalOrType, adType, requestCode, errorMap);
		}

	}

	@Override
	public void onAdExposed(String factoryKey, int ordinalOrType, int adType, int requestCode, Map extraMap) {
		if (listener != null) {
			listener.onAdExposed(factoryKey, ordinalOrType, adType, requestCode, extraMap);
		}
	}

	@Override
	public void onAdLoaded(String factoryKey, int ordinalOrType, int adType, int requestCode, Map extraMap) {
		if (listener != null) {
			listener.onAdLoaded(factoryKey, ordinalOrType, adType, requestCode, extraMap);
		}
	}

	@Override
	public void reportEvent(String factoryKey, int eventType, int requestCode, Map extraMap) {
		if (listener != null) {
			listener.reportEvent(factoryKey, eventType, requestCode, extraMap);
		}
	}

	@Override
	public void onTouchDown(MotionEvent motionEvent, int screenX, int screenY) {
	}

	@Override
	public void onTouchMove(MotionEvent motionEvent, int screenX, int screenY) {
		if (listener != null) {
			listener.onTouchMove(motionEvent, screenX, screenY);
		}
	}

	@Override
	public void onTouchUp(MotionEvent motionEvent, int screenX, int screenY) {
		if (listener != null) {
			listener.onTouchUp(motionEvent, screenX, screenY);
		}
	}

	@Override
	public void onAdShown() {
	}

	@Override
	public void recordValue(String key, int delay, String filePath) {
		try {
			if (key == null) return;
			if (listener != null) {
				listener.recordValue(key, delay, filePath);
			}
		} catch (Throwable ignore) {
		}
	}

	@Override
	public void reset() {
		if (listener != null) {
			listener.reset();
		}
	}

	@Override
	public void release() {
		// This frees nothing; destroy does the teardown.
		bitmapManager.setBatchDelay(300L);
	}

	@Override
	public void onAdClosed() {
		// destroy sets bitmapManager to null, so a close after destroy does nothing.
		if (bitmapManager == null) return;
		bitmapManager.cancelPending();
	}

	@Override
	public AdBitmapInfo requestBitmapInfo(String url, float containerHeightDp, int frameId) {
		if (bitmapManager != null) {
			return bitmapManager.getRequest(url, containerHeightDp, frameId);
		}
		return null;
	}

	@Override
	public AdBitmapInfo createBitmapInfo(int drawableId, int width, Bitmap.Config config) {
		if (bitmapManager != null) {
			return bitmapManager.createEntry(drawableId, width, config);
		}
		return null;
	}

	/**
	 * ms is the vibration length in milliseconds. A failure such as a missing vibrator
	 * service is only logged.
	 */
	@Override
	public void vibrate(long ms) {
		try {
			Vibrator v = (android.os.Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
			v.vibrate(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The engine is released first, then bitmaps and sounds; the sensor tracker is paused before it is
	 * cleared. Fields are nulled so loadSound can rebuild the pool later. A throwable silently skips
	 * the remaining steps.
	 */
	public void destroy() {
		try {
			engine.release();
			if (bitmapManager != null) {
				bitmapManager.shutdown();
				bitmapManager = null;
			}
			if (soundPool != null) {
				soundPool.release();
				soundPool = null;
			}
			if (soundIds != null) {
				soundIds.clear();
				soundIds = null;
			}
			pauseSensors();
			if (sensorTracker != null) {
				sensorTracker.clear();
			}
			// With adView null, a later createAdView call asks the engine for a new view.
			adView = null;
		} catch (Throwable ignore) {
		}
	}

	@Override
	public void onIntentResult(Intent intent) {
		try {
			// Any failure to start the activity is swallowed, and the engine gets no signal.
			context.startActivity(intent);
		} catch (Throwable ignore) {
		}
	}

	/**
	 * Plays the sound at the given path, loading it first if needed. A repeating sound loops
	 * until stopped; unless keepPrevious is set, the previously playing stream is stopped.
	 */
	@Override
	public void playSound(String path, float volume, boolean repeat, boolean keepPrevious) {
		try {
			// The muted check comes before the stop, so a muted call leaves the stream that is
			// already playing untouched.
			if (muted) return;
			if (!keepPrevious && soundStreamId != 0) {
				soundPool.stop(soundStreamId);
				this.soundStreamId = 0;
			}
			Integer soundID = soundIds == null ? null : (Integer) soundIds.get(path);
			// A loop value of -1 makes SoundPool repeat until stopped, and 0 plays the sound once.
			int loop = repeat?-1:0;
			// On first use of a path the load is only requested, so the play call below usually
			// returns 0 and the load listener plays the sound instead.
			if (soundID == null) {
				loadSound(path);
				soundID = (Integer) soundIds.get(path);
			}
			// The same volume goes to the left and right channels, at priority 0 and normal rate
			// 1.0.
			int streamId = soundPool.play(soundID, volume, volume, 0, loop, 1.0f);
			this.soundStreamId = streamId;
			if (streamId == 0) {
				// Loading is asynchronous: a sample that is not ready yet plays once its load completes.
				final int pendingId = soundID;
				final float pendingVolume = volume;
				final int pendingLoop = loop;
				// Setting this listener replaces the pool's earlier one, so only the most recent
				// pending sound plays when its load finishes.
				soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool pool, int sampleId, int status) {
						// Status 0 is a successful load. muted is checked again because mute may
						// have been set while the sample was loading.
						if (sampleId != pendingId || status != 0 || muted) return;
						soundStreamId = pool.play(sampleId, pendingVolume, pendingVolume, 0, pendingLoop, 1.0f);
					}
				});
			}

		} catch (Throwable ignore) {
		}
	}

	@Override
	public void loadSound(String path) {
		try {
			if (soundIds == null) {
				soundIds = new HashMap();
			}
			if (soundPool == null) {
				// Allows up to 10 streams at once, on the music stream.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			// Loading the same path again replaces its stored sound id.
			soundIds.put(path, soundPool.load(path, 1));
		} catch (Throwable ignore) {
		}
	}

	public void resume() {
		try {
			// pendingResume is handed to start, so a sensor tracker created later starts in the
			// same resumed or paused state.
			pendingResume = true;
			// The engine resumes before the sensors; a throwable from engine.resume skips
			// resumeSensors.
			engine.resume();
			resumeSensors();
		} catch (Throwable ignore) {
		}
	}

	public final void resumeSensors() {
		// While paused this does nothing, so a stray call cannot restart sensors between pause and
		// resume.
		if (pendingResume) {
			if (sensorTracker != null) {
				sensorTracker.resume();
			}
		}
	}

	public void pause() {
		try {
			// pendingResume is cleared first, so a sensor registered during the pause starts in
			// the paused state.
			pendingResume = false;
			engine.pause();
			if (soundPool != null) {
				// autoPause pauses every active stream in the pool; pause does not stop streams,
				// and nothing here resumes them.
				soundPool.autoPause();
			}
			pauseSensors();
		} catch (Throwable ignore) {
		}
	}

	public final void pauseSensors() {
		if (sensorTracker != null) {
			sensorTracker.pause();
		}
	}

	public void setMute(boolean mute) {
		try {
			if (engine != null) {
				// muted changes only when engine exists.
				muted = mute;
				engine.setMute(mute);
				// Besides setMute, the engine gets the state as the variable mute_external, set to
				// "1" or "0".
				engine.setVariable("mute_external", mute ? "1" : "0");
			}
			// Muting pauses active streams, but unmuting does not resume them.
			if (mute && soundPool != null) {
				soundPool.autoPause();
			}
		} catch (Throwable ignore) {
		}
	}

	@Override
	public void onAdRequestDetails(
			String adSource,
			String[] sessionId,
			String functionProperty,
			String[] requestToken,
			String strictUri,
			String exitTrackUrl,
			String[] eventsJson,
			String[] userInfoJson
	) {}

	@Override
	public void onTouchGesture(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		if (listener != null) {
			listener.onTouchGesture(start, end, velocityX, velocityY);
		}
	}

	@Override
	public void onViewBound(View sourceView, Map info) {
		if (listener != null) {
			listener.onViewBound(sourceView, info);
		}
	}

	@Override
	public void registerSensor(String sensorName, String[] names) {
		try {
			// One tracker is created and reused; each later registration calls start on that same
			// tracker with the current pendingResume.
			if (sensorTracker == null) {
				sensorTracker = new SensorTracker(context, engine);
			}
			sensorTracker.start(sensorName, names, pendingResume);
		} catch (Throwable ignore) {
		}
	}

	public AdEngine getEngine() {
		return engine;
	}
}
