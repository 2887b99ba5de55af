// Stand-in for the AES-GCM cipher of the crypto library that the ads SDK bundles; the JDK's javax.crypto
// does the work. A ciphertext is a random 12-byte IV, then the encrypted bytes with a 16-byte tag.
package ads.client;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcmCipher implements AeadPrimitive {
    private static final int IV_SIZE = 12;
    private static final int TAG_BITS = 128;

    private final SecretKeySpec key;

    public AesGcmCipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    @Override
    public byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] iv = RandomBytes.generate(IV_SIZE);
        byte[] body = cipher(Cipher.ENCRYPT_MODE, iv, associatedData).doFinal(plaintext);
        return ByteBuffer.allocate(IV_SIZE + body.length).put(iv).put(body).array();
    }

    @Override
    public byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        // Unlike the library's cipher, this method does not check the length: with fewer than 12
        // bytes, doFinal gets a negative length and throws IllegalArgumentException instead of a
        // GeneralSecurityException.
        byte[] iv = Arrays.copyOf(ciphertext, IV_SIZE);
        return cipher(Cipher.DECRYPT_MODE, iv, associatedData)
                .doFinal(ciphertext, IV_SIZE, ciphertext.length - IV_SIZE);
    }

    private Cipher cipher(int mode, byte[] iv, byte[] associatedData) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, key, new GCMParameterSpec(TAG_BITS, iv));
        if (associatedData != null) {
            cipher.updateAAD(associatedData);
        }
        return cipher;
    }
}
