/*
 * Holds process-wide analytics settings as static fields: a default NodeConfig (disabled, timeout
 * 200) and default CarrierSettings, plus mutable active references that start out pointing at
 * those defaults. NodeConfig is an immutable value pair whose equals, hashCode and toString all
 * use both fields, so two instances with the same flag and timeout are interchangeable.
 */
package config;

import app.carrier.CarrierSettings;

public final class AnalyticsConfig {
    public static final String CONFIG_URL = "https://analytics.oceanengine.com/sdk/app/config";
    public static final NodeConfig defaultConfig = new NodeConfig(false, 200);
    public static final CarrierSettings defaultSettings = new CarrierSettings();
    public static NodeConfig activeConfig = defaultConfig;
    public static CarrierSettings activeSettings = defaultSettings;
    public static long cacheTimeout = 60000;
    /**
     * Volatile so a write from one thread is seen by readers on others; -1 is its starting value,
     * before any time has been stored.
     */
    public static volatile long lastFetchTime = -1;
    public static final AnalyticsConfig INSTANCE = new AnalyticsConfig();

    public final static class NodeConfig {

        public final boolean enable;
        public final long timeout;

        public NodeConfig(boolean enable, long timeout) {
            this.enable = enable;
            this.timeout = timeout;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof NodeConfig) {
                    NodeConfig iNodeSetting = (NodeConfig) obj;
                    if (this.enable == iNodeSetting.enable) {
                        return this.timeout == iNodeSetting.timeout;
                    }
                    return false;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the long timeout's high and low 32 bits together with XOR and adds enable
            // times 31, so equal pairs always hash equally; for example enable=false, timeout=200
            // gives 200, and enable=true, timeout=200 gives 231.
            return (((this.enable ? 1 : 0) * 31) + ((int) (timeout ^ (timeout >>> 32))));
        }

        @Override
        public String toString() {
            return "INodeConfig(enable=" + this.enable + ", timeout=" + this.timeout + ")";
        }
    }
}
