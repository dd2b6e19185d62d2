/*
 * Adapts one path-and-scale entry of a BitmapLoader to AdBitmapInfo, reading size and bitmap
 * through the loader and relaying change callbacks back to it.
 */
package app.bitmap;

import android.graphics.Bitmap;

import app.ads.callback.AdBitmapInfo;

public class BitmapRequest implements AdBitmapInfo, BitmapListener {
    public BitmapLoader loader;
    public String key;
    public float scale;

    public BitmapRequest(BitmapLoader loader, String key, float scale) {
        this.loader = loader;
        this.key    = key;
        this.scale  = scale;
        // Policy 1 sizes the target without decoding, so getWidth and getHeight can answer before
        // any bitmap exists.
        loader.load(key, scale, 1);
        this.loader.addListener(key, scale, this);
    }

    @Override
    public int getWidth() {
        return this.loader.getWidth(this.key, this.scale);
    }

    @Override
    public int getHeight() {
        return this.loader.getHeight(this.key, this.scale);
    }

    @Override
    public Bitmap getBitmap() {
        // Policy 0 returns only an already decoded bitmap without starting a decode, unless warmup
        // preloading forces policy 4.
        return this.loader.load(this.key, this.scale, 0);
    }

    @Override
    public void onChanged(String key, float scale, boolean cached) {
        this.loader.onChanged(key, scale, cached);
    }
}
