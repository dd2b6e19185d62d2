/*
 * Encrypts or decrypts bytes with AES/CBC/PKCS5Padding, keyed by a token string and a fixed IV,
 * returning ciphertext as lowercase hex or plaintext as a string.
 */
package app.net;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtil {

    public static final byte[] iv = "0000000000000000".getBytes();

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        int temp;
        for (byte aByte : bytes) {
            // Masking maps a byte such as -1 to 255 ("ff"), and single digits are padded, so 10
            // gives "0a".
            temp = aByte & 0xFF;
            String temstr = Integer.toHexString(temp);
            if (temstr.length() == 1)
                stringBuilder.append('0');
            stringBuilder.append(temstr);
        }
        return stringBuilder.toString();
    }

    public static String aesCrypt(boolean encode, byte[] rawText, String token) {
        // The key bytes must number 16, 24 or 32; otherwise init throws and an empty string is
        // returned, as for any other failure.
        byte[] raw = token.getBytes();
        String result = "";
        try {
            // 转换为AES专用密钥
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

            // 创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec mIV = new IvParameterSpec(iv);
            // 初始化
            if (encode) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, mIV);// 设置为加密模式
            } else {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, mIV); // 设置为解密模式
            }
            // For decoding, rawText must be the cipher bytes themselves, not the hex that encoding
            // returns.
            byte[] encrypted = cipher.doFinal(rawText); // 加密或解密
            if (encode) {
                result = bytesToHex(encrypted);// 转为十六进制字符串返回
            } else {
                result = new String(encrypted);
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
}
