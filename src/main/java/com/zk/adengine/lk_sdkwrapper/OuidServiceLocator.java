package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.adview.AdViewController;
import loader.AdLoader;

/**
 * The view AdViewManager builds for a slot: the template page in the folder slotPath, at
 * width x height (0 for the full screen), with the entries of both maps set as page variables
 * before the page is built; the page's events go to the listener.
 */
public class OuidServiceLocator extends BaseAdView {
    public OuidServiceLocator(Activity activity, Context context, int height, String slotPath, HashMap layoutMap, int width,
            Map map, AdLoader.AdEventListener listener) {
        super(context, new AdViewController(context, 0, width, height));
        for (Map values : new Map[]{layoutMap, map}) {
            if (values != null) {
                for (Object key : values.keySet()) {
                    controller.getEngine().setVariable(String.valueOf(key), String.valueOf(values.get(key)));
                }
            }
        }
        addView(controller.createAdView(slotPath, listener));
    }
}
