// Stand-in for the Noah ad SDK (not served by any registry): the callbacks of the SDK's ad view.
package com.elravo.sdk.ui.view;

import com.elravo.sdk.business.config.server.AdnInfo;

import java.util.Map;

public interface AdViewListener {
    AdnInfo getAdnInfo();

    void onAdViewCreated();

    Map<String, String> getExtraParams();

    void onAdViewShow();

    void onAdViewClose();
}
