/*
 * Checks that BinaryHeader.isMagic accepts the marker FileTrailer writes and rejects other bytes,
 * and that readLittleEndianShort treats the first byte as the low one.
 */
package app.binary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import app.file.FileTrailer;

public class BinaryHeaderTest {

    @Test
    public void matchesTheTrailerMarkerAndReadsLittleEndian() throws Exception {
        assertTrue(BinaryHeader.isMagic(FileTrailer.magic));
        assertFalse(BinaryHeader.isMagic("ltlovez".getBytes()));
        // The bytes {5, 1} read little-endian give 5 + 1 * 256 = 261.
        assertEquals(261, BinaryHeader.readLittleEndianShort(new DataInputStream(new ByteArrayInputStream(new byte[]{5, 1}))));
    }
}
