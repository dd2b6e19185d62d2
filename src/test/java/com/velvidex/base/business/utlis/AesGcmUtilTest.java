/*
 * Checks AesGcmUtil's round trip: encrypt returns text that decrypt, given the same key, turns
 * back into the input. decrypt is expected to return null, not throw, for a wrong key or input too
 * short to decrypt.
 */
package com.velvidex.base.business.utlis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesGcmUtilTest {

    @Test
    public void encryptThenDecryptGivesTheText() {
        String sealed = AesGcmUtil.encrypt("hello", "key");
        // The expected sealed length for this five-character input is 44.
        assertEquals(44, sealed.length());
        assertEquals("hello", AesGcmUtil.decrypt(sealed, "key"));
        // A fresh IV each time: the same text seals differently.
        assertNotEquals(sealed, AesGcmUtil.encrypt("hello", "key"));
    }

    @Test
    public void wrongKeyOrShortDataGivesNull() {
        String sealed = AesGcmUtil.encrypt("hello", "key");
        assertNull(AesGcmUtil.decrypt(sealed, "other"));
        // Input this short cannot be decrypted and is expected to give null.
        assertNull(AesGcmUtil.decrypt("AAAA", "key"));
    }
}
