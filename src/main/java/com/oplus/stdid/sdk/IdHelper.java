/*
 * Returns identifier values by numeric type and string key, either from a remote provider or from
 * the local cache, depending on the static useRemote flag. The static fields initialized, context,
 * useRemote and supported are set elsewhere and must be ready before any call. When not
 * initialized, the methods log error code "1001".
 */
package com.oplus.stdid.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import idcore.IdCacheManager;
import idcore.IdConfig;

import java.util.HashMap;
import java.util.List;

public class IdHelper {
    public static boolean initialized;
    public static Context context;
    public static boolean useRemote;
    public static boolean supported;

    public static String getId(int type, String key) {
        String result = "";
        if (!initialized) {
            Log.e("IDHelper", "1001");
        } else {
            String id;
            HashMap<String, String> idMap;
            if (useRemote) {
                // On the remote path, a missing support flag or a call from the main thread makes
                // getId return the empty string without querying.
                if (!checkCallingThread()) {
                    return result;
                }

                idMap = getIdMap(type);
            } else {
                idMap = IdCacheManager.getCachedIds(type);
            }

            // A missing key yields the empty string rather than null, so callers never see null
            // from a found map.
            id = idMap.get(key) != null ? idMap.get(key) : result;
            result = id;
        }

        return result;
    }

    public static HashMap<String, String> getIdMap(int type) {
        int testType = IdConfig.getStatusCode(type);
        HashMap idMap;
        // 10000 means the type may be queried; any other code is thrown as the message.
        switch (testType) {
            case 10000:
                List<String> list = IdConfig.getIdKeys(type);
                // Uses the static context, so it must be set before a remote query.
                idMap = OuidProvider.SingletonHolder.instance.queryIds(context, list);
                return idMap;
            default:
                // A non-10000 status, for example 20000, is thrown as a RuntimeException with
                // message "20000"; getId does not catch it.
                throw new RuntimeException("" + testType);
        }
    }

    public static boolean isAvailable() {
        if (!initialized) {
            Log.e("IDHelper", "1001");
            return false;
        } else if (useRemote) {
            return supported;
        } else {
            if (!IdCacheManager.initialized) {
                Log.e("IDHelper", "1001");
            }

            // In local mode, an uninitialized cache manager is only logged; availability still
            // follows the service or cache flags.
            return IdCacheManager.serviceAvailable || IdCacheManager.cacheAvailable;
        }
    }

    // Remote queries need support and must not run on the main thread.
    public static boolean checkCallingThread() {
        String errorCode;
        if (!supported) {
            errorCode = "1002";
            Log.e("IDHelper", errorCode);
            return false;
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            errorCode = "1003";
            Log.e("IDHelper", errorCode);
            return false;
        } else {
            return true;
        }
    }
}
