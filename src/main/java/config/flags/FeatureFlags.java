/*
 * Fixed flags: isModern always returns true and isLegacyMode false.
 */
package config.flags;

public abstract class FeatureFlags{
    public static boolean isModern() {
        return true;
    }

    public static boolean isLegacyMode() {
        return false;
    }
}
