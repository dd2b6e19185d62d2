/*
 * Callback told when the bitmap for a path and scale gains or loses its decode.
 */
package app.bitmap;

public interface BitmapListener {
    void onChanged(String key, float scale, boolean cached);
}
