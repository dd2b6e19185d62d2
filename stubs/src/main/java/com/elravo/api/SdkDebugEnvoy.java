// Stand-in for the Noah ad SDK (not served by any registry): the SDK's debug panel, which the app
// does not carry, so no debug switch is on.
package com.elravo.api;

import com.elravo.api.delegate.ISdkDebugDelegator;

public final class SdkDebugEnvoy implements ISdkDebugDelegator {
    private static final SdkDebugEnvoy INSTANCE = new SdkDebugEnvoy();

    private SdkDebugEnvoy() {
    }

    public static ISdkDebugDelegator getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isWinAdnSetPrice(int adnId) {
        return false;
    }
}
