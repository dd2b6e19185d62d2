/*
 * Adds request tracking and standalone bitmap allocations to the base decode manager. getRequest
 * keeps one BitmapRequest per path-and-scale key, and each request registers itself as a listener
 * on its target. When a decode is stored, the main-thread notification reaches the request, which
 * calls onChanged here, and the request is handed to the controller's engine. CachedBitmap entries
 * made by createEntry are freed together with the decoded targets in recycleAll.
 */
package app.bitmap;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.adview.AdViewController;

public class BitmapManager extends BitmapManagerBase implements BitmapListener, BitmapLoader {
    public HashMap requests = new HashMap();
    public HashSet entries  = new HashSet();
    public AdViewController controller;

    /**
     * Entries are kept in the set only so recycleAll can free them; nothing here removes them.
     */
    public CachedBitmap createEntry(int width, int height, Bitmap.Config config) {
        CachedBitmap entry = new CachedBitmap(width, height, config);
        this.entries.add(entry);
        return entry;
    }

    public void setController(AdViewController controller) {
        this.controller = controller;
    }

    @Override
    public void recycleAll() {
        Iterator iterator = this.entries.iterator();
        while (iterator.hasNext()) {
            ((CachedBitmap) iterator.next()).recycle();
        }
        // The base call frees decoded targets and posts cached=false to their listeners.
        super.recycleAll();
    }

    @Override
    public void onChanged(String key, float scale, boolean cached) {
        // Only stored decodes are forwarded. The request for the key goes to the controller's
        // engine, and any failure is ignored.
        if (!cached) return;
        try {
            String k   = this.keyOf(key, scale);
            BitmapRequest req = (BitmapRequest) this.requests.get(k);
            // Keys that never went through getRequest are not forwarded.
            if (req == null) return;
            this.controller.getEngine().dispatch(req);
        } catch (Exception e) {
            // swallow
        }
    }

    @Override
    public int getHeight(String key, float scale) {
        ImageTarget img = this.findTarget(key, scale);
        // -1 when no target exists for this key and scale; a target that was never sized also
        // reports -1.
        return img == null ? -1 : img.getHeight();
    }

    @Override
    public synchronized void shutdown() {
        super.shutdown();
        this.requests  = null;
        this.controller = null;
    }

    /**
     * The requests map holds the only strong reference shown to each request, which matters
     * because targets hold listeners through weak references.
     */
    public synchronized BitmapRequest getRequest(String key, float scale, int flags) {
        BitmapRequest req;
        // Runs the caller's policy first; a new BitmapRequest then issues its own policy-1 load
        // and registers itself as a listener.
        this.load(key, scale, flags);
        String k = this.keyOf(key, scale);
        if ((req = (BitmapRequest) this.requests.get(k)) == null) {
            req = new BitmapRequest(this, key, scale);
            this.requests.put(k, req);
        }
        return req;
    }

    @Override
    public int getWidth(String key, float scale) {
        ImageTarget img = this.findTarget(key, scale);
        return img == null ? -1 : img.getWidth();
    }
}
