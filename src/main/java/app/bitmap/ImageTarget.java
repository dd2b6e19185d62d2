/*
 * Holds the decode state for one path and scale: its size, bitmap and a set of weakly referenced
 * listeners. Width and height stay -1 until setSize or setBitmap fills them, and setBitmap
 * overwrites them with the decoded size. Size and bitmap use this object's monitor, while listener
 * access locks the listener set instead.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class ImageTarget {
    public int width     = -1;
    public int height    = -1;
    public Bitmap bitmap;
    public String key;
    public float scale;
    public HashSet listeners = new HashSet();

    public ImageTarget(String key, float scale) {
        this.key   = key;
        this.scale = scale;
    }

    /**
     * Removes cleared weak references as it counts; for example, three references with one
     * collected leave two in the set and return 2.
     */
    public int countListeners() {
        synchronized (this.listeners) {
            HashSet allowed = new HashSet();
            for (Object obj : this.listeners) {
                WeakReference wr = (WeakReference) obj;
                if (wr.get() != null) allowed.add(wr);
            }
            this.listeners.clear();
            this.listeners.addAll(allowed);
            return this.listeners.size();
        }
    }

    public void notifyListeners(boolean cached) {
        synchronized (this.listeners) {
            // Cleared references are skipped here but removed only by countListeners.
            for (Object obj : this.listeners) {
                BitmapListener bl = (BitmapListener) ((WeakReference) obj).get();
                if (bl == null) continue;
                bl.onChanged(this.key, this.scale, cached);
            }
        }
    }

    public synchronized boolean hasSize() {
        return this.width != -1 && this.height != -1;
    }

    public synchronized int getHeight() {
        return this.height;
    }

    public synchronized void setSize(int w, int h) {
        this.width  = w;
        this.height = h;
    }

    public synchronized int getWidth() {
        return this.width;
    }

    public synchronized Bitmap getBitmap() {
        return this.bitmap;
    }

    public synchronized void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        if (bmp != null) {
            this.width  = bmp.getWidth();
            this.height = bmp.getHeight();
        }
    }

    /**
     * Width and height are kept, so hasSize stays true and load does not read the bounds again.
     */
    public synchronized void clearBitmap() {
        if (this.bitmap == null) return;
        this.bitmap.recycle();
        this.bitmap = null;
    }

    public void addListener(BitmapListener listener) {
        synchronized (this.listeners) {
            for (Object obj : this.listeners) {
                // Compares referents by identity, so the same listener added twice is stored once.
                if (((WeakReference) obj).get() == listener) return;
            }
            this.listeners.add(new WeakReference(listener));
        }
    }
}
