/*
 * Holds RSA helpers: a fresh 1024-bit key pair made when the class loads and exposed as Base64
 * strings, and decryption of Base64 data with a public key given as Base64 text.
 * decryptWithPublicKey decodes the data, and decryptBytesWithPublicKey builds the key and decrypts
 * block by block. The bytes then become a String in the platform default charset.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaUtil {
    public static String defaultPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCepRHtlMJ6JbjqeSYaQTtBi1wfbX50+91SWc7JnFhAQoOBGMhYi+zG51wocBnI7DsBCgk2un3irEO3n38zgYNL0BbRg3ljLq4uynw1vkRTRiYphVI5T/LJk/xhxheDWtLej3jHY5z64KGF1sTWm+ASiXJx+qLZsFXj6WSO7psEVwIDAQAB";
    public static String publicKeyEncoded;
    public static String privateKeyEncoded;

    static{
        // Each class load makes a new pair, so the encoded keys differ from run to run; if
        // generation throws, the stack trace is printed and both strings stay null.
        Map<String, Key> map = null;
        try {
            map = generateKeyPairs();
            publicKeyEncoded = encodePublicKey(map);
            privateKeyEncoded = encodePrivateKey(map);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on the map key "RSAPublicKey" that generateKeyPairs uses; Base64Util.encode is
     * applied to the key's standard X.509 encoding.
     */
    public static String encodePublicKey(Map<String, Key> map){
        Key publicKey =  map.get("RSAPublicKey");
        return Base64Util.encode(publicKey.getEncoded());
    }

    /**
     * Reads the "RSAPrivateKey" entry, whose getEncoded gives the PKCS#8 form.
     */
    public static String encodePrivateKey(Map<String, Key> map){
        Key privateKey = map.get("RSAPrivateKey");
        return Base64Util.encode(privateKey.getEncoded());
    }

    public static String decryptWithPublicKey(String encodedData,
                                               String publicKeyText) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        return new String(decryptBytesWithPublicKey(Base64Util.decode(encodedData), publicKeyText));
    }

    public static byte[] decryptBytesWithPublicKey(byte[] encodedData, String publicKeyText)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // publicKeyText must be Base64 of an X.509 SubjectPublicKeyInfo, as X509EncodedKeySpec
        // expects, for example the output of encodePublicKey.
        byte[] decodedData = Base64Util.decode(publicKeyText);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedData);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey privateKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Decrypting with a public key reverses PKCS#1 encryption done with the matching private
        // key.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        byte[] srcBytes = encodedData;
        int keyLen = srcBytes.length;
        // 128 bytes is one RSA block for a 1024-bit key, so input must be whole blocks made with a
        // key of that size; 256 bytes, for example, are decrypted at offsets 0 and 128, and the
        // loop stops when offset reaches 256.
        int ENCRYPT_KEY_LEN = 128;
        int offset = 0;
        int i = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] cache;
        // 对数据分段解密,
        while (keyLen - offset > 0) {
            if (keyLen - offset > ENCRYPT_KEY_LEN) {
                cache = cipher.doFinal(srcBytes, offset, ENCRYPT_KEY_LEN);
            } else {
                cache = cipher.doFinal(srcBytes, offset, keyLen - offset);
            }
            // Each block's plaintext is appended in order, so the output is the blocks' plaintexts
            // joined end to end.
            bos.write(cache, 0, cache.length);
            i++;
            offset = i * ENCRYPT_KEY_LEN;
        }
        byte[] data = bos.toByteArray();
        bos.close();
        return data;
    }

    public static Map<String, Key> generateKeyPairs() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
        keyPairGenerator.initialize(1024);
        KeyPair keyPair = keyPairGenerator.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        Map<String, Key> keys = new HashMap<>(2);
        keys.put("RSAPublicKey", publicKey);
        keys.put("RSAPrivateKey", privateKey);
        return keys;
    }
}
