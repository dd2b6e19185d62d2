/*
 * Abstract OaidListener with no members, so concrete subclasses must implement both callbacks.
 */
package device.oaid;

public abstract class OaidCallbackBase implements OaidListener {
}
