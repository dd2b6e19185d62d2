/*
 * Checks that UaidCache.INSTANCE.fetchIds and UaidForwarder.onUaidResult write into whichever
 * UaidCacheState sits in the static UaidCache.cache at call time. Replacing that state therefore
 * redirects later writes.
 */
package uaid;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import app.carrier.UaidResult;

public class UaidCacheTest {

    @Test
    public void readIdsAndForwardedResultsLandInTheCurrentCache() {
        UaidCache.cache = new UaidCacheState();
        int[] ids = UaidCache.INSTANCE.fetchIds();
        // assertSame requires the very array returned to be the one stored.
        assertSame(ids, UaidCache.cache.ids);

        UaidCache.cache = new UaidCacheState();
        UaidResult result = new UaidResult();
        new UaidForwarder().onUaidResult(result);
        assertSame(result, UaidCache.cache.result);
    }
}
