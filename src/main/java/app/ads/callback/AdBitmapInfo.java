/*
 * Exposes a bitmap together with its width and height.
 */
package app.ads.callback;

import android.graphics.Bitmap;

public interface AdBitmapInfo {
    int getHeight();
    int getWidth();

    Bitmap getBitmap();
}
