/*
 * Round-trip tests for the crypto helpers: an MD5 digest in lowercase hex, DES output decoded from
 * hex, and RSA text encrypted in blocks with the private key and decrypted with the public key.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class CryptoTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
    }

    @Test
    public void desHexRoundTrip() throws Exception {
        // Encrypts with DesUtil's own cipher and hex-encodes with Md5Util.toHex; decryptHexString
        // must then return the text with its non-ASCII characters intact.
        byte[] encrypted = DesUtil.encryptCipher.doFinal("payload 你好".getBytes());
        assertEquals("payload 你好", DesUtil.decryptHexString(new String(Md5Util.toHex(encrypted))));
    }

    @Test
    public void rsaDecryptsPrivateKeyOutputBlockByBlock() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("line ").append(i).append(';');
        }
        PrivateKey privateKey = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64Util.decode(RsaUtil.privateKeyEncoded)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        byte[] plain = text.toString().getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 117 is 128 − 11, the most PKCS#1 padding lets one block carry under a 128-byte modulus;
        // the 230-byte text becomes two blocks of 117 and 113, which decryptWithPublicKey must
        // take apart block by block.
        for (int offset = 0; offset < plain.length; offset += 117) {
            out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
        }

        assertEquals(text.toString(), RsaUtil.decryptWithPublicKey(Base64Util.encode(out.toByteArray()), RsaUtil.publicKeyEncoded));
    }
}
