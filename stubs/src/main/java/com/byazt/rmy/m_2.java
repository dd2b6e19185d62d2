// Stand-in for the device-security SDK's private storage root (com.byazt.rmy.m_2.v): the app's files dir.
package com.byazt.rmy;

import android.content.Context;

import java.io.File;

public abstract class m_2 {
    public static File v(Context context) {
        return context.getFilesDir();
    }
}
