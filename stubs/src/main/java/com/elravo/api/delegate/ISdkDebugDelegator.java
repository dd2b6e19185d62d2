// Stand-in for the Noah ad SDK (not served by any registry): the SDK's debug switches.
package com.elravo.api.delegate;

public interface ISdkDebugDelegator {
    boolean isWinAdnSetPrice(int adnId);
}
