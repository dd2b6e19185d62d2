/*
 * Contract for loading bitmaps by path and scale under a numeric policy, registering change
 * listeners and reading the resulting size.
 */
package app.bitmap;

import android.graphics.Bitmap;

public interface BitmapLoader {
    Bitmap load(String key, float scale, int strategy);

    void addListener(String key, float scale, BitmapListener listener);

    void onChanged(String key, float scale, boolean cached);

    int getHeight(String key, float scale);

    int getWidth(String key, float scale);
}
