// Stand-in for the device-security SDK's storage root (com.sdkcore.storage.StoragePaths): the app's files dir.
package com.sdkcore.storage;

import android.content.Context;

import java.io.File;

public abstract class StoragePaths {
    public static File rootDir(Context context) {
        return context.getFilesDir();
    }
}
