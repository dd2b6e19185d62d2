/*
 * Holds one shared, mutable static AdConfig2 reference, null until assigned.
 */
package app.launch;

public final class ConfigHolder {
    public final static ConfigHolder INSTANCE = new ConfigHolder();
    public static app.config.AdConfig2 config;
}
