/*
 * Computes one string once, at class load, and hands it out unchanged.
 */
package device.probe;

public final class ConstantHolder {
    public static final String value = (String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});

    public static String getValue() {
        return value;
    }
}
