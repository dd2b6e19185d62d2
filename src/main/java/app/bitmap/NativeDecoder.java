package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a file's bytes: to width x height when both are given, else scaled by scale (rounded as
 * BitmapManagerBase rounds the sizes it records); a scale of 1, 0 or less keeps the file's size.
 */
public class NativeDecoder {
    public Bitmap decode(String key, float scale, int width, int height, byte[] data) {
        if (data == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            if (scale <= 0 || scale == 1.0f) {
                return bitmap;
            }
            width = (int) (bitmap.getWidth() * scale + 0.5f);
            height = (int) (bitmap.getHeight() * scale + 0.5f);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
