// Stand-in for the device-security SDK's shared-preferences accessor (com.byazt.prefs.SharedPrefsProvider).
package com.byazt.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsProvider {
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
