/*
 * Enumerates the ad actions CLICK and DRAW; lowerName gives, for example, "click".
 */
package app.ad.model;

import java.util.Locale;

public enum AdActionType {
    CLICK,
    DRAW;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
