package com.velvidex.base.business.utlis;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Output is Base64 (NO_WRAP) of the 12-byte IV followed by the ciphertext with its 16-byte tag
 * appended. decrypt expects exactly this layout.
 */
public class AesGcmUtil {

    private static final String TAG = "AesGcmUtil";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final String ALGORITHM = "AES";
    // GCM 推荐的 IV (Initialization Vector) 长度，通常为 12 字节
    private static final int IV_LENGTH_BYTE = 12;
    // GCM 的认证标签长度
    private static final int TAG_LENGTH_BIT = 128;
    // AES 密钥长度，这里使用 256 位
    private static final int AES_KEY_SIZE_BITS = 256;

    /**
     * AES/GCM 加密
     *
     * @param plainText 明文字符串
     * @param jsonKey   密钥字符串
     * @return Base64 编码的加密数据，包含 IV 和认证标签，如果发生错误则返回 null
     */
    public static String encrypt(String plainText, String jsonKey) {
        try {
            // 1. 准备密钥
            byte[] plainBytes = plainText.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = getSecretKeySpec(jsonKey);

            // 2. 生成一个专门的、安全的IV (Initialization Vector)
            byte[] iv = new byte[IV_LENGTH_BYTE];
            // A fresh random IV on every call; GCM must never reuse an IV with the same key.
            new SecureRandom().nextBytes(iv);

            // 3. 初始化加密器并执行加密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, gcmParameterSpec);
            byte[] cipherText = cipher.doFinal(plainBytes);

            // 4. 将IV和密文合并成一个字节数组
            byte[] finalOutput = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, finalOutput, 0, iv.length);
            // Example: 5 plaintext bytes give 12 + 5 + 16 = 33 bytes, which is 44 Base64
            // characters.
            System.arraycopy(cipherText, 0, finalOutput, iv.length, cipherText.length);

            // 5. 返回Base64编码的最终结果
            return Base64.encodeToString(finalOutput, Base64.NO_WRAP);

        } catch (Exception e) {
            Log.e(TAG, "Encryption failed", e);
            return null;
        }
    }

    /**
     * AES/GCM 解密
     *
     * @param base64EncryptedData Base64 编码的加密数据 (包含 IV、密文和认证标签)
     * @param key                 解密密钥字符串
     * @return 解密后的明文字符串，如果发生错误则返回 null
     */
    public static String decrypt(String base64EncryptedData, String key) {
        try {
            // 1. Base64 解码得到包含 IV、密文和 Tag 的整个字节数组
            byte[] fullData = Base64.decode(base64EncryptedData, Base64.NO_WRAP);
            // Only the IV length is checked here. Data shorter than IV plus tag fails in doFinal
            // and also returns null.
            if (fullData.length < IV_LENGTH_BYTE) {
                Log.e(TAG, "Invalid encrypted data length");
                return null;
            }

            // 2. 从完整字节数组中分离出 IV 和实际的密文+Tag部分
            byte[] iv = Arrays.copyOfRange(fullData, 0, IV_LENGTH_BYTE);
            byte[] cipherText = Arrays.copyOfRange(fullData, IV_LENGTH_BYTE, fullData.length);

            // 3. 准备密钥和 GCMParameterSpec
            // 确保密钥长度一致，与加密时使用的密钥生成方式一致 (SHA-256 哈希通常是 256 位)
            SecretKeySpec secretKey = getSecretKeySpec(key);
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, iv);

            // 4. 获取 Cipher 实例并初始化为解密模式
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmParameterSpec);

            // 5. 执行解密操作
            byte[] plainText = cipher.doFinal(cipherText);

            // 6. 返回解密后的字符串
            return new String(plainText, StandardCharsets.UTF_8);

        } catch (Exception e) {
            Log.e(TAG, "Decryption failed", e);
            return null;
        }
    }

    /**
     * 动态生成密钥
     *
     * @param jsonKey 密钥字符串
     * @return SHA-256 哈希后的 AES 密钥
     */
    private static SecretKeySpec getSecretKeySpec(String jsonKey) throws Exception {
        // Any key string, of any length, becomes a 32-byte SHA-256 digest, so AES-256 is always
        // used.
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        // 使用原始传入的key来生成密钥
        byte[] hashedKeyBytes = sha256.digest(jsonKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hashedKeyBytes, ALGORITHM);
    }


}
