/*
 * Converts between strings and bytes, using CharsetHolder's default charset unless one is given,
 * and passes null through as null.
 */
package text;

import java.nio.charset.Charset;

import encoding.CharsetHolder;

/**
 * String 与 byte[] 互相转换
 */
public abstract class StringBytes {
    /**
     * 如果 str==null 则返回 null
     */
    public static byte[] stringToBytes(String str) {
        return stringToBytesWithCharset(str, CharsetHolder.defaultCharset);
    }

    /**
     * 如果 str==null 则返回 null
     */
    public static byte[] stringToBytesWithCharset(String str, Charset charset) {
        if (str != null) {
            return str.getBytes(charset);
        }
        return null;
    }

    public static String bytesToStringWithCharset(byte[] bytes, Charset charset) {
        // Null input gives null rather than throwing, the same as in the encode direction.
        if (bytes == null) {
            return null;
        }
        return new String(bytes, charset);
    }

    public static String bytesToString(byte[] data) {
        // Decodes with the same default charset that stringToBytes encodes with, so bytes from
        // stringToBytes decode back with a matching charset.
        return bytesToStringWithCharset(data, CharsetHolder.defaultCharset);
    }

}
