// Stand-in for the Noah ad SDK (not served by any registry): an ad handed out by the SDK's shell.
package com.elravo.remote;

public interface ShellAd {
    interface ShellAdProduct {
        String getAdnName();

        int getAdnId();

        int getAdType();

        String getPlacementId();

        String getAssetId();
    }
}
