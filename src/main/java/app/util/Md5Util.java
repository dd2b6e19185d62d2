/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, with toHex turning each digest
 * byte into two characters.
 */
package app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {

    /**
     * 十六进制字符表
     */
    public final static char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 将字节数组转换为十六进制字符数组
     */
    public static char[] toHex(byte bByte[]) {
        // Two characters per byte; masking with 0xf0 before the shift keeps negative bytes in
        // 0..15, e.g. byte -1 (0xff) gives "ff".
        char chars[] = new char[bByte.length << 1];
        int i = 0;

        for (byte aBByte2 : bByte) {
            chars[i++] = hexDigits[(aBByte2 & 0xf0) >>> 4];  // 取字节中高 4 位的数字转换
            chars[i++] = hexDigits[aBByte2 & 0xf];           // 取字节中低 4 位的数字转换
        }
        return chars;
    }

    public static String md5(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            // Text is encoded in the platform default charset; the 16-byte digest yields 32 hex
            // characters, or "" is returned if MD5 is unavailable.
            md.update(plainText.getBytes());
            byte[] bytes = md.digest();
            String md5Str = new String(toHex(bytes));
            md.reset();
            return md5Str;
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
