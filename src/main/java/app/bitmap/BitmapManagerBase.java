/*
 * Keeps one ImageTarget per path-and-scale key and fills it with a decoded bitmap on demand. load
 * clamps the requested policy, reads image bounds to size the target, and then returns at once,
 * queues a prefetch or decode on a background HandlerThread, or decodes synchronously through
 * NativeDecoder. Decodes read their bytes from a shared FileCache, and each sized or decoded
 * target is recorded in sizes and loadedTargets so recycleAll can free it later. Decode results
 * reach listeners through postNotify on the main looper. The constructor starts the worker thread,
 * which must already be running when enqueue or setBatchDelay first create the handler.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BitmapManagerBase {
    /**
     * While preloading is on, the first warmupCount calls to load are forced to policy 4; with the
     * default of 1, only the very first call is.
     */
    public int warmupCount = 1;
    public int requestedWidth  = -1;
    public int requestedHeight = -1;
    /**
     * load clamps every policy into the range minPolicy to defaultPolicy, which is 0 to 4 by
     * default.
     */
    public int defaultPolicy  = 4;
    public int minPolicy      = 0;
    /**
     * Starts at -1 so the first load increments it to 0, which the warmup check compares against
     * warmupCount.
     */
    public int requestCount   = -1;
    /**
     * Maps a target to its estimated byte size, and also guards against adding the same target to
     * loadedTargets twice.
     */
    public HashMap sizes      = new HashMap();
    public boolean shutDown   = false;
    public HashMap targets    = new HashMap();
    public NativeDecoder decoder;
    public Handler mainHandler;
    public FileCache fileCache = new FileCache();
    public DecodeHandler worker;
    public HandlerThread thread;
    public ArrayList loadedTargets = new ArrayList();

    public boolean preloading = false;
    public boolean enabled = true;

    public synchronized void setWarmupCount(int count) {
        this.warmupCount = count;
    }

    public void addListener(String key, float scale, BitmapListener listener) {
        ImageTarget target = this.getOrCreateTarget(key, scale, true);
        target.addListener(listener);
    }

    public synchronized void setRequestedSize(int width, int height) {
        int h = height;
        // Only an exact 480 by 853 request is changed: its height is stored as 854.
        if (width == 480 && height == 853) h = 854;
        this.requestedWidth  = width;
        this.requestedHeight = h;
    }

    public synchronized void setBatchDelay(long delay) {
        // The handler is created lazily on the worker thread's looper.
        if (this.worker == null) {
            this.worker = new DecodeHandler(this.thread.getLooper());
        }
        this.worker.setDelay(delay);
    }

    /**
     * Message what 0 only reads the file bytes into the cache, while what 1 decodes. The
     * hasMessages check drops a request that is already pending for the same target and kind, so
     * queuing a target twice decodes it once.
     */
    public final synchronized void enqueue(ImageTarget target, boolean cacheOnly) {
        if (this.worker == null) {
            this.worker = new DecodeHandler(this.thread.getLooper());
        }
        // When disabled, the handler is still created but nothing is sent.
        if (!this.enabled) return;
        int what = cacheOnly ? 0 : 1;
        if (this.worker.hasMessages(what, target)) return;
        Message msg = this.worker.obtainMessage(what, target);
        this.worker.sendMessage(msg);
    }

    public synchronized void clearCaches() {
        this.syncPoint();
        this.fileCache.clear();
    }

    public synchronized void recycleAll() {
        // Each recorded target loses its bitmap and its listeners hear cached=false. The targets
        // stay in loadedTargets and sizes, so a later decode of the same target is not recorded
        // twice.
        this.syncBarrier();
        for (int i = 0; i < this.loadedTargets.size(); ++i) {
            ImageTarget img = (ImageTarget) this.loadedTargets.get(i);
            img.clearBitmap();
            this.postNotify(img.key, img.scale, false);
        }
    }

    public synchronized void stopWorker() {
        if (this.worker != null) {
            // Cancelling wakes any batch wait and removes queued prefetch messages; queued decode
            // messages are still delivered but return at the cancelled check.
            this.worker.setCancelled(true);
            this.worker = null;
        }
    }

    public final BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts;
    }

    public Bitmap load(String key, float scale, int policy) {
        synchronized (this) {
            ++this.requestCount;
            if (policy > this.defaultPolicy) {
                policy = this.defaultPolicy;
            } else if (policy < this.minPolicy) {
                policy = this.minPolicy;
            }
            // Warmup forcing applies after the clamp, so it can yield policy 4 even when
            // defaultPolicy has been lowered.
            if (this.preloading && this.requestCount < this.warmupCount) {
                policy = 4;
            }
        }

        ImageTarget target = this.getOrCreateTarget(key, scale, true);
        Bitmap bmp = target.getBitmap();

        // A stored bitmap is returned under any policy; policy 0 never decodes, so it yields null
        // when nothing is stored.
        if (bmp != null || policy == 0) {
            return bmp;
        }

        try {
            // Policy 4 skips the bounds read because setBitmap takes the size from the decoded
            // bitmap.
            if (policy != 4 && !target.hasSize()) {
                BitmapFactory.Options opts = this.readBounds(key);
                // A scale of -1 sizes the target from setRequestedSize instead of the file bounds.
                if (scale == -1.0f) {
                    int w;
                    int h;
                    synchronized (this) {
                        w = this.requestedWidth;
                        h = this.requestedHeight;
                    }
                    target.setSize(w, h);
                } else {
                    // Scaled bounds are rounded half up, for example a 201 pixel width at scale
                    // 0.75 gives 150.75 + 0.5 = 151.25, stored as 151.
                    target.setSize(
                            (int) ((float) opts.outWidth * scale + 0.5f),
                            (int) ((float) opts.outHeight * scale + 0.5f)
                    );
                }
                // Estimated at 4 bytes per pixel, so a 300 by 150 target records 180000.
                long sz = target.getWidth() * target.getHeight() * 4L;
                synchronized (this) {
                    if (!this.sizes.containsKey(target)) {
                        this.sizes.put(target, sz);
                        this.loadedTargets.add(target);
                    }
                }
            }
        } catch (Exception e) {
            // swallow
        }

        try {
            // Policy 2 queues a byte prefetch and policy 3 queues a background decode; neither
            // waits, and policy 1 stops after sizing.
            if (policy == 2) {
                this.enqueue(target, true);
            } else if (policy == 3) {
                this.enqueue(target, false);
            }
        } catch (Exception e) {
            // swallow
        }

        // Policy 4 decodes on the calling thread, records the target, and posts cached=true to its
        // listeners.
        if (policy == 4) {
            bmp = this.decodeNative(key, scale);
            if (bmp != null) {
                target.setBitmap(bmp);
                long sz = target.getWidth() * target.getHeight() * 4L;
                synchronized (this) {
                    if (!this.sizes.containsKey(target)) {
                        this.sizes.put(target, sz);
                        this.loadedTargets.add(target);
                    }
                }
                this.postNotify(key, scale, true);
            }
        }

        // Re-read from the target, so a bitmap that a background decode has just stored is
        // returned too.
        return target.getBitmap();
    }

    /**
     * Target dimensions are passed only for scale -1 and are otherwise zero. Any Throwable from
     * reading or decoding, including OutOfMemoryError, yields null, as does a decoder cleared by
     * shutdown.
     */
    public final Bitmap decodeNative(String key, float scale) {
        int targetW = 0;
        int targetH = 0;
        if (scale == -1.0f) {
            synchronized (this) {
                targetW = this.requestedWidth;
                targetH = this.requestedHeight;
            }
        }
        Bitmap result = null;
        try {
            if (this.decoder != null) {
                byte[] data = this.fileCache.readBytes(key);
                result = this.decoder.decode(key, scale, targetW, targetH, data);
            }
        } catch (Throwable t) {
            // swallow
        }
        return result;
    }

    /**
     * Only wakes the worker from a batch delay; queued messages stay queued.
     */
    public synchronized void cancelPending() {
        if (this.worker == null) return;
        this.worker.resume();
    }

    public final synchronized void syncPoint() {
    }

    public final synchronized void syncBarrier() {
    }

    /**
     * Normally reached on the main thread through postNotify. The lookup never creates a target,
     * and countListeners also prunes cleared weak references before listeners are called.
     */
    public final void notifyListeners(String key, float scale, boolean cached) {
        if (this.shutDown) return;
        ImageTarget target = this.getOrCreateTarget(key, scale, false);
        if (target == null) return;
        if (target.countListeners() == 0) return;
        target.notifyListeners(cached);
    }

    public synchronized ImageTarget findTarget(String key, float scale) {
        String k = this.keyOf(key, scale);
        return (ImageTarget) this.targets.get(k);
    }

    /**
     * shutDown is set first so the postNotify calls made by recycleAll post nothing. The worker is
     * cancelled before the thread's looper is quit.
     */
    public synchronized void shutdown() {
        this.shutDown = true;
        this.stopWorker();
        this.recycleAll();
        this.clearCaches();
        this.thread.quit();
        this.unlockBarrier();
        this.targets.clear();
        this.fileCache.clear();
        this.decoder = null;
        this.loadedTargets.clear();
        this.sizes.clear();
    }

    /**
     * With create false, an unknown key returns null instead of adding a target.
     */
    public final synchronized ImageTarget getOrCreateTarget(String key, float scale, boolean create) {
        String k   = this.keyOf(key, scale);
        ImageTarget img = (ImageTarget) this.targets.get(k);
        if (create && img == null) {
            img = new ImageTarget(key, scale);
            this.targets.put(k, img);
        }
        return img;
    }

    /**
     * Listeners run later on the main thread, never inside the caller; shutDown is checked here
     * when posting and again in notifyListeners when the task runs.
     */
    public final void postNotify(final String key, final float scale, final boolean cached) {
        if (this.shutDown) return;
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BitmapManagerBase.this.notifyListeners(key, scale, cached);
            }
        });
    }

    public final synchronized void unlockBarrier() {
    }

    public BitmapManagerBase() {
        this.mainHandler     = new Handler(Looper.getMainLooper());
        this.decoder         = new NativeDecoder();
        this.startThread();
    }

    /**
     * Static bridges that DecodeHandler uses to reach the outer manager.
     */
    public static Bitmap decodeOn(BitmapManagerBase manager, String key, float scale) {
        return manager.decodeNative(key, scale);
    }

    public static void notifyOn(BitmapManagerBase manager, String key, float scale, boolean cached) {
        manager.notifyListeners(key, scale, cached);
    }

    public static void dispatchOn(BitmapManagerBase manager, String key, float scale, boolean cached) {
        manager.postNotify(key, scale, cached);
    }

    public final void startThread() {
        this.thread = new HandlerThread("BitmapManager", -1);
        this.thread.start();
    }

    /**
     * For example, path a.png at scale 1.5 gives "a.png_1.5"; an int scale of 1 still formats as
     * "_1.0".
     */
    public String keyOf(String key, float scale) {
        return key + "_" + scale;
    }

    /**
     * Runs on the worker thread. waiting and delay hold a single pending pause taken before the
     * next message is handled.
     */
    public class DecodeHandler extends Handler {
        public volatile boolean cancelled = false;
        public volatile boolean waiting = false;
        public volatile long delay = 0L;

        public DecodeHandler(Looper looper) {
            super(looper);
        }

        /**
         * Arms the pause: the next handled message first waits up to delayMs or until resume is
         * called.
         */
        public synchronized void setDelay(long delayMs) {
            this.waiting = true;
            this.delay = delayMs;
        }

        @Override
        public void handleMessage(Message msg) {
            // Checked both before and after the wait because cancellation can arrive while the
            // worker waits.
            if (this.cancelled) return;
            synchronized (this) {
                if (this.waiting) {
                    try {
                        // With a delay of 0, Object.wait blocks until resume notifies.
                        this.wait(this.delay);
                    } catch (InterruptedException ignored) {
                    }
                    this.waiting = false;
                }
            }
            if (this.cancelled) return;

            ImageTarget target = (ImageTarget) msg.obj;
            // Targets that already hold a bitmap are skipped, so a prefetch or decode queued after
            // another decode does nothing.
            if (target.getBitmap() != null) return;

            if (msg.what == 0) {
                // Prefetch only warms the FileCache so a later decode skips the file read.
                BitmapManagerBase.this.fileCache.readBytes(target.key);
                return;
            }

            Bitmap bmp = BitmapManagerBase.decodeOn(
                    BitmapManagerBase.this,
                    target.key,
                    target.scale
            );
            if (bmp == null) return;

            // A decode that finishes after cancellation is recycled instead of stored.
            if (this.cancelled) {
                bmp.recycle();
                return;
            }

            target.setBitmap(bmp);
            BitmapManagerBase.dispatchOn(
                    BitmapManagerBase.this,
                    target.key,
                    target.scale,
                    true
            );
        }

        public synchronized void resume() {
            this.waiting = false;
            this.notify();
        }

        /**
         * Also wakes a pending wait so the worker can see the flag at once.
         */
        public synchronized void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
            this.resume();
            this.removeMessages(0);
        }
    }
}
