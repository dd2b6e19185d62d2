package com.kwad.sdk.api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for what the Kuaishou SDK's loaded ads share: media extra info with the request's
 * session id (llsid) and the scene's reward callback extras; an ad is enabled until it is shown.
 */
abstract class KsAd {
    private static final AtomicLong sessions = new AtomicLong(System.currentTimeMillis());
    final Map<String, Object> mediaExtraInfo = new HashMap<>();
    boolean shown;

    KsAd(KsScene scene) {
        mediaExtraInfo.put("llsid", sessions.incrementAndGet());
        if (scene.rewardCallbackExtraData != null) {
            mediaExtraInfo.putAll(scene.rewardCallbackExtraData);
        }
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }
}
