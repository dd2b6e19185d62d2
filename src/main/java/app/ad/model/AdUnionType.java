/*
 * Names ad union kinds, with NO_VALUE as AdRequestBuilder's default; lowerName gives, e.g.,
 * "ad_union_feed".
 */
package app.ad.model;

import java.util.Locale;

public enum AdUnionType {
    NO_VALUE,
    AD_UNION_EXCITATION,
    AD_UNION_INSERT,
    AD_UNION_FEED,
    AD_UNION_DRAW;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
