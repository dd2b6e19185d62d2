/*
 * Pairs carrier settings with the enableFeatureV2 flag, with both fields exposed to Java as plain
 * fields.
 */
package uaid

import app.carrier.CarrierSettings

internal data class ZaidConfig(
    @JvmField val uaidConfig: CarrierSettings, @JvmField val enableFeatureV2: Boolean
)
