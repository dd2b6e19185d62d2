/*
 * Answers the OUID and OUID_STATUS keys with fixed defaults and passes every other requested key
 * to the locator singleton. The defaults are stored in the inherited value map with an expiry
 * time.
 */
package com.oplus.stdid.sdk;

import android.content.Context;

import idprovider.BaseIdProvider;

import idcore.IdConfig;
import idcore.IdValueEntry;

import java.util.List;

public class OuidProvider extends BaseIdProvider {
    // Fills default values for the OUID keys, then passes the remaining keys on.
    @Override
    public void fetchIds(Context context, List<String> ids, boolean force) {
        this.putDefaultValue(ids, "OUID", "");
        this.putDefaultValue(ids, "OUID_STATUS", "FALSE");
        OuidServiceLocator.SingletonHolder.instance.fetchIds(context, ids, force);
    }

    public final void putDefaultValue(List<String> ids, String key, String defaultValue) {
        if (ids.contains(key)) {
            // The expiry is the current time plus the key's validity period. Removing the key from
            // the caller's list keeps the locator from fetching it again.
            this.idValues.put(key, new IdValueEntry(defaultValue, System.currentTimeMillis() + IdConfig.getValidityPeriod(key)));
            ids.remove(key);
        }
    }

    public static class SingletonHolder {
        public static final OuidProvider instance = new OuidProvider();
    }
}
