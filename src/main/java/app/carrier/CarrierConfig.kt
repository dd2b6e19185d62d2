package app.carrier

/**
 * One carrier's switch and time value (milliseconds).
 */
class CarrierConfig(var enabled: Boolean, var timeout: Long)
