/*
 * Checks MStoreHelper's "entered game before" flag: false at first, true once saved, and false
 * when the stored value names another channel and version. The flag sits in MStore under
 * "enterGameBefore" as channel and version joined by "#".
 */
package com.velvidex.base.library.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MStoreHelperTest {

    @Test
    public void enterFlagHoldsForThisChannelAndVersionOnly() {
        assertFalse(MStoreHelper.INSTANCE.isEnterGameBefore());
        MStoreHelper.INSTANCE.saveEnterGameBefore();
        assertTrue(MStoreHelper.INSTANCE.isEnterGameBefore());

        // A flag saved by an older version reads false after an update.
        MStore.INSTANCE.putString("enterGameBefore", "oppo#1.0.0");
        assertFalse(MStoreHelper.INSTANCE.isEnterGameBefore());
    }
}
