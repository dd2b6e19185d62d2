/*
 * A single instance, built when the class loads, holds one fixed pool of two threads, so at most
 * two submitted loader tasks run at once while the rest wait in its queue.
 */
package com.meltezo.adv2.model.cache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The threads the pre-cache loaders run on.
 */
public final class AdCachePool {
    private static final AdCachePool instance = new AdCachePool();
    public final ExecutorService fullCachePool = Executors.newFixedThreadPool(2);

    private AdCachePool() {
    }

    public static AdCachePool getInstance() {
        return instance;
    }
}
