// Stand-in for the Noah ad SDK (not served by any registry): the service that widens an ad's touch area.
package com.elravo.api;

import android.util.Pair;

import org.json.JSONObject;

public interface ISdkExTouchAreaService {
    double getExtendHeight();

    Pair<Double, Integer> getExtendHeightInfo();

    JSONObject getRemoteConfig();
}
