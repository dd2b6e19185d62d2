/*
 * Owns one Bitmap of fixed size and config that is allocated at construction and freed by recycle.
 * allocate can rebuild it after a recycle, because it creates a bitmap only when none is held.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.ads.callback.AdBitmapInfo;

public class CachedBitmap implements AdBitmapInfo {
    public int width;
    public int height;
    public Bitmap bitmap;
    public Bitmap.Config config;

    public CachedBitmap(int width, int height, Bitmap.Config config) {
        this.width  = width;
        this.height = height;
        this.config = config;
        allocate();
    }

    @Override
    public synchronized int getWidth() {
        return this.width;
    }

    @Override
    public synchronized int getHeight() {
        return this.height;
    }

    @Override
    public synchronized Bitmap getBitmap() {
        return this.bitmap;
    }

    public synchronized void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            // Clearing the field makes getBitmap return null rather than a recycled bitmap.
            this.bitmap = null;
        }
    }

    public synchronized void allocate() {
        if (this.bitmap != null) return;
        this.bitmap = Bitmap.createBitmap(this.width, this.height, this.config);
    }
}
