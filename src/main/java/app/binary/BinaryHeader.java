/*
 * Static helpers for parsing a binary header: they check a leading byte array against the fixed
 * MAGIC signature and read little-endian shorts from a DataInput.
 */
package app.binary;

import java.io.DataInput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BinaryHeader {

    public static final byte[] MAGIC = {108, 116, 108, 111, 118, 101, 122, 104};

    /**
     * Matches only when the length is exactly MAGIC.length and every byte is equal.
     */
    public static boolean isMagic(byte[] begin) {
        if (begin.length != MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (begin[i] != MAGIC[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bytes 0x34 then 0x12 give 0x1234; readFully throws if two bytes are not available.
     */
    public static short readLittleEndianShort(DataInput dis) throws IOException {
        byte[] b = new byte[2];
        dis.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getShort(0);
    }
}
