/*
 * Encrypts a string with AES in GCM mode and returns the ciphertext as lowercase hexadecimal text.
 */
package app.util2;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

    /**
     * Each byte becomes two digits, high nibble first. Masking with 0x0F removes sign extension,
     * so byte 0xAB (-85) yields 'a' then 'b'. Null or empty input gives an empty string.
     */
    public static String toHex(final byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            final StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
            for (int index = 0; index < bytes.length; index++) {
                stringBuilder.append("0123456789abcdef".charAt(bytes[index] >> 4 & 0x0F));
                stringBuilder.append("0123456789abcdef".charAt(bytes[index] & 0x0F));
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public static String encryptAesGcm(final String key, final String value)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The IV is the raw bytes of the key string. The AES key is that same string decoded from
        // Base64 with flag 2, which is Base64.NO_WRAP.
        final IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        final SecretKeySpec secretKeySpec = new SecretKeySpec(Base64.decode(key, 2), "AES");
        final Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is Cipher.ENCRYPT_MODE. doFinal returns the ciphertext followed by the GCM tag,
        // and toHex converts all of it.
        instance.init(1, secretKeySpec, iv);
        return toHex(instance.doFinal(value.getBytes()));
    }
}
