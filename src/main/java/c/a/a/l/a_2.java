/*
 * Encrypts a string with RSA under a fixed public key, which is embedded as Base64 X.509 bytes,
 * and returns the ciphertext as Base64 text. The key is decoded and rebuilt on every call, so
 * nothing is cached between calls.
 */
package c.a.a.l;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class a_2 {
    public static String a(String data) {
        PublicKey publicKey;
        KeyFactory keyFactory;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
            byte[] keyBytes = Base64.decode("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBANIsL+RHqfkBiKGn/D1y1QnNrMkKzxWP2wkeSokw2OJrCI+d6YGJPrHHx+nmb/Qn885/R01Gw6d7M824qofmCvkCAwEAAQ==", Base64.NO_WRAP);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException ex) {
            // Key decoding and parsing failures are rethrown as c.a.a.i.a_2 and carry the
            // underlying message.
            throw new c.a.a.i.a_2("Invalid public key: " + ex.getMessage());
        }

        byte[] advKeyBytes = null;
        try {
            // PKCS#1 v1.5 padding is randomized, so the same input gives different ciphertext on
            // each call.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            advKeyBytes = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP keeps the Base64 output on a single line with no newline characters.
        byte[] encodeValue = android.util.Base64.encode(advKeyBytes, android.util.Base64.NO_WRAP);
        return new String(encodeValue);
    }
}
