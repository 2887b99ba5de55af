/*
 * Encrypts a byte array under a caller's key string into one self-contained blob. encrypt creates
 * a fresh IV, gets the key from secretKey, and puts the IV in front of the cipher text, so a
 * reader takes the first 16 bytes as the IV and the rest as the body.
 */
package app.sdk.core.log.store;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts log data with the key the caller hands in: AES/CBC/PKCS5Padding, the AES key being the
 * SHA-256 of the key's UTF-8 bytes, and the output the random 16-byte IV followed by the cipher
 * text.
 */
public final class LogEncryptor {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final int IV_SIZE = 16;

    private LogEncryptor() {
    }

    /**
     * Returns null when the data cannot be encrypted.
     */
    public static byte[] encrypt(byte[] data, String key) {
        try {
            byte[] iv = new byte[IV_SIZE];
            // A new random IV on every call, so the same data and key give different output each
            // time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            // PKCS5 padding rounds the body up to the next 16-byte block, always adding at least
            // one byte: 20 bytes of data give 32, and exactly 16 bytes give 32 as well, so the
            // output is 48.
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[IV_SIZE + body.length];
            System.arraycopy(iv, 0, out, 0, IV_SIZE);
            System.arraycopy(body, 0, out, IV_SIZE, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            // Only GeneralSecurityException becomes null; a null key throws NullPointerException
            // from getBytes before this point.
            return null;
        }
    }

    public static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        // The digest is always 32 bytes long, so the key works as AES-256 whatever length the key
        // string has.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
