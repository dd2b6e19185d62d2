// Stand-in for the Noah ad SDK (not served by any registry): one network's entry in the server
// config of a slot.
package com.elravo.sdk.business.config.server;

public class AdnInfo {
    private final int adnId;
    private final String adnName;
    private final String placementId;

    public AdnInfo(int adnId, String adnName, String placementId) {
        this.adnId = adnId;
        this.adnName = adnName;
        this.placementId = placementId;
    }

    public int getAdnId() {
        return adnId;
    }

    public String getAdnIdText() {
        return String.valueOf(adnId);
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPlacementId() {
        return placementId;
    }
}
