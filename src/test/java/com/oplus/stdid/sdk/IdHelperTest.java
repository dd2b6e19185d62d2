/*
 * Checks IdHelper.getId and IdHelper.isAvailable by writing their static flags directly. init
 * turns every flag on before each test. reset turns them off and empties IdCacheManager's cache
 * and availability flags afterwards, because all of this state is static and would otherwise carry
 * into the next test. Remote queries go through offMain, since the same query made straight from
 * the test thread is expected to return an empty string.
 */
package com.oplus.stdid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import idcore.IdCacheManager;
import idcore.IdConfig;

@RunWith(RobolectricTestRunner.class)
public class IdHelperTest {

    @Before
    public void init() {
        IdHelper.initialized = true;
        IdHelper.context = RuntimeEnvironment.getApplication();
        IdHelper.useRemote = true;
        IdHelper.supported = true;
    }

    @After
    public void reset() {
        IdHelper.initialized = IdHelper.useRemote = IdHelper.supported = false;
        IdCacheManager.cache.clear();
        IdCacheManager.serviceAvailable = IdCacheManager.cacheAvailable = false;
    }

    /**
     * Runs call on a new single-thread executor and blocks until it finishes; an exception thrown
     * inside comes back wrapped in ExecutionException, which is why the type test reads
     * getCause().
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void aRemoteQueryGivesTheOuidDefaultsTheServiceLeftUnanswered() throws Exception {
        // With no service answering, the status key falls back to "FALSE" and the id key to an
        // empty string.
        assertEquals("FALSE", offMain(() -> IdHelper.getId(IdConfig.TYPE_OUID, "OUID_STATUS")));
        assertEquals("", offMain(() -> IdHelper.getId(IdConfig.TYPE_OUID, "OUID")));
    }

    @Test
    public void aRemoteQueryNeedsInitSupportAndABackgroundThread() throws Exception {
        // Called on the test thread itself, so even with every flag set the result is empty; the
        // next two calls clear supported, then initialized, one at a time.
        assertEquals("", IdHelper.getId(IdConfig.TYPE_OUID, "OUID_STATUS"));
        IdHelper.supported = false;
        assertEquals("", offMain(() -> IdHelper.getId(IdConfig.TYPE_OUID, "OUID_STATUS")));
        IdHelper.supported = true;
        IdHelper.initialized = false;
        assertEquals("", offMain(() -> IdHelper.getId(IdConfig.TYPE_OUID, "OUID_STATUS")));
    }

    @Test
    public void aTypeThatMayNotBeQueriedThrowsItsStatus() throws Exception {
        try {
            offMain(() -> IdHelper.getId(2, "OUID"));
        } catch (ExecutionException e) {
            assertEquals("10001", e.getCause().getMessage());
            return;
        }
        // Only reached when getId returned normally for type 2.
        throw new AssertionError("no error");
    }

    @Test
    public void aLocalQueryReadsTheCache() {
        IdHelper.useRemote = false;
        HashMap<String, String> ids = new HashMap<>();
        ids.put("OUID", "u1");
        IdCacheManager.cache.put(IdConfig.TYPE_OUID, ids);
        assertEquals("u1", IdHelper.getId(IdConfig.TYPE_OUID, "OUID"));
        // A key the cached map lacks gives an empty string, not null.
        assertEquals("", IdHelper.getId(IdConfig.TYPE_OUID, "GUID"));
    }

    @Test
    public void availabilityFollowsTheSupportOrTheLocalServiceAndCache() {
        assertTrue(IdHelper.isAvailable());
        IdHelper.supported = false;
        assertFalse(IdHelper.isAvailable());

        IdHelper.useRemote = false;
        assertFalse(IdHelper.isAvailable());
        // serviceAvailable stays false here, so in local mode the cache flag alone is enough, and
        // clearing initialized afterwards overrides it.
        IdCacheManager.cacheAvailable = true;
        assertTrue(IdHelper.isAvailable());

        IdHelper.initialized = false;
        assertFalse(IdHelper.isAvailable());
    }
}
