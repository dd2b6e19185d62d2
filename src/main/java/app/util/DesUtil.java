/*
 * Decrypts DES data given as hex text, using two static Cipher objects set up once from a fixed
 * key string when the class loads. hexToBytes turns the text into bytes and decrypt runs the
 * shared decrypt cipher. The result becomes a String in the platform default charset.
 */
package app.util;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public abstract class DesUtil {

    public static Cipher encryptCipher;
    public static Cipher decryptCipher;

    static {
        try {
            String KEY = "YOUR_DES_KEY";
            final Key key = buildKey(KEY.getBytes());
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);
            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            // If key or cipher setup throws, the stack trace is printed and both cipher fields
            // stay null.
            e.printStackTrace();
        }
    }


    public static byte[] decrypt(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return decryptCipher.doFinal(data);
    }

    public static String decryptHexString(String data) throws BadPaddingException, IllegalBlockSizeException {
        byte[] bytes = hexToBytes(data);
        return new String(decrypt(bytes));
    }

    /**
     * Copies at most the first 8 bytes into an 8-byte key; shorter input leaves the rest zero,
     * e.g. 5 bytes give 3 trailing zero bytes, and longer input is cut at 8.
     */
    public static Key buildKey(byte[] bytes) {
        byte[] buff = new byte[8];

        for (int i = 0; i < bytes.length && i < 8; i++) {
            buff[i] = bytes[i];
        }

        return new SecretKeySpec(buff, "DES");
    }


    /**
     * Reads each pair of characters as one base-16 byte, e.g. "0aff" gives {10, -1}, since 0xff
     * cast to byte is -1.
     */
    public static byte[] hexToBytes(String digest) {
        byte[] bytes = digest.getBytes();
        int length = bytes.length;

        byte[] buff = new byte[length / 2];

        for (int i = 0, offset = 0; i < length; i += 2, offset++) {
            String s = new String(bytes, i, 2);

            buff[offset] = (byte) (Integer.parseInt(s, 16));
        }

        return buff;
    }

}
