/*
 * Checks that CryptoUtil.aesCrypt encrypts to hex and decrypts raw bytes back to text, and that a
 * key too short gives an empty string.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.util.DesUtil;

public class CryptoUtilTest {

    @Test
    public void aesEncryptsToHexAndDecryptsTheRawBytes() {
        String token = "0123456789abcdef";
        String hex = CryptoUtil.aesCrypt(true, "hello".getBytes(), token);
        // The five bytes are padded to one 16-byte block, which is 32 hex characters.
        assertEquals(32, hex.length());
        assertEquals("hello", CryptoUtil.aesCrypt(false, DesUtil.hexToBytes(hex), token));
        assertEquals("", CryptoUtil.aesCrypt(true, "hello".getBytes(), "short"));
    }
}
