// Stand-in for the Noah ad SDK (not served by any registry): the SDK-wide context an ad request
// runs in.
package com.elravo.sdk.business.engine;

import com.elravo.sdk.business.config.ConfigManager;

public class SdkAdContext {
    private final ConfigManager configManager;

    public SdkAdContext(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }
}
