/*
 * Creates ad views for an activity, finishes their setup on the main thread, and keeps the
 * finished views in a map by view id. Callers pause, resume, mute and destroy them through this
 * manager. createView returns null until setContext supplies a context. A new view waits in
 * pendingViews until the posted task registers it. Both the task and destroyView lock on the
 * manager, so if a view is destroyed before its task runs, the task returns without positioning or
 * registering it.
 */
package app.adview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zk.adengine.lk_sdkwrapper.BaseAdView;
import com.zk.adengine.lk_sdkwrapper.OuidServiceLocator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import loader.AdLoader;

public class AdViewManager {
	public Context context;

	// created views, keyed by their view id
	public HashMap views = new HashMap();

	// created views whose main-thread registration has not run yet
	private final Set<BaseAdView> pendingViews = new HashSet<BaseAdView>();

	/**
	 * Returns the view at once; its position, entry in views and autoPlay resume only take effect
	 * later, when the main-thread task runs.
	 */
	public View createView(final Activity activity, final String slotId, final int left, final int top, final boolean autoPlay,
						   final HashMap layoutMap, final AdLoader.AdEventListener adEventListener2, final int slotWidth,
						   final Map map, final int slotHeight) {
		if (context == null) {
			return null;
		}
		final BaseAdView adView = new OuidServiceLocator(activity, context, slotHeight, slotId,layoutMap,slotWidth,map,adEventListener2);
		synchronized (this) {
			pendingViews.add(adView);
		}
		// positioning and registration happen on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					if (adView == null) return;
					synchronized (AdViewManager.this) {
						// Skipped if destroyView already ran for this view.
						if (!pendingViews.remove(adView)) return;
						// Checked again because setContext(null) may have run between createView
						// and this task.
						if (context == null) {
							return ;
						}
						adView.setPosition(left,top);
						if (views != null) {
							views.put(adView.getViewId(), adView);
						}
						// autoPlay resumes the view only after it is positioned and stored in
						// views.
						if (autoPlay) {
							adView.resume();
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});


		return adView;
	}

	/**
	 * Null values and views that are not BaseAdView are ignored. The view is destroyed before it
	 * is removed from views by its id.
	 */
	public synchronized void destroyView(View v) {
		try {
			if (v != null && v instanceof BaseAdView) {
				pendingViews.remove(v);
				((BaseAdView) v).destroy();
				// The containsKey check makes destroying an unregistered or already removed view a
				// no-op for the map.
				if (views != null && views.containsKey(((BaseAdView) v).getViewId())) {
					views.remove(((BaseAdView) v).getViewId());
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public synchronized void setContext(Context context) {
		this.context = context;
	}

	public synchronized void resumeView(View v) {
		try {
			if (v != null && v instanceof BaseAdView) {
				((BaseAdView) v).resume();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public synchronized void pauseView(View v) {
		try {
			if (v != null && v instanceof BaseAdView) {
				((BaseAdView) v).pause();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void setViewMute(View v,boolean mute) {
		try {
			if (v != null && v instanceof BaseAdView) {
				((BaseAdView) v).setVideoMute(mute);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
