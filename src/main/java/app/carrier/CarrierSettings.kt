/*
 * Holds mutable carrier settings: an enabled flag, false by default, and one NodeConfig (imported
 * as CarrierConfig) per carrier.
 */
package app.carrier

import config.AnalyticsConfig.NodeConfig as CarrierConfig

/**
 * Every parameter has a default, so a no-argument call works; Unicom's default second value
 * differs from the other two carriers'.
 */
class CarrierSettings(
    var enabled: Boolean = false,
    var chinaMobileConfig: CarrierConfig = CarrierConfig(false, 3300000L),
    var chinaTelecomConfig: CarrierConfig = CarrierConfig(false, 3300000L),
    var chinaUnicomConfig: CarrierConfig = CarrierConfig(false, 40000L)
) {
}
