package com.meltezo.adv2.model.task;

import com.meltezo.adv2.config.AdConfigData;

/**
 * Install mode: the config's uninstallRemindPlatformList names the networks whose downloaded but
 * not installed apps are tracked.
 */
public final class InstallModeUtils {
    private InstallModeUtils() {
    }

    public static boolean isStartCsj() {
        AdConfig config = AdConfigData.getInstance().getConfig();
        return config != null && config.uninstallRemindPlatformList != null
                && config.uninstallRemindPlatformList.contains("csj");
    }
}
