/*
 * Envelope encryption: each call obtains fresh key bytes from template a and encrypts them with
 * cipher b. It then builds a cipher from those bytes to encrypt the plaintext, and packs both
 * results into one array.
 */
package d.h.b.e.g.a;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class d81 implements z61 {
    public static final byte[] c = new byte[0];
    public final wa1 a;
    public final z61 b;

    public d81(wa1 keyTemplate, z61 keyCipher) {
        this.a = keyTemplate;
        this.b = keyCipher;
    }

    @Override
    public final byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        byte[] keyData = r71.n(this.a).g();
        // The key is encrypted with the zero-length array c as associated data, so the caller's
        // associated data binds only the payload.
        byte[] encryptedKey = this.b.a(keyData, c);
        // The payload cipher is looked up from the template's y() value and the same key bytes
        // that were just encrypted.
        byte[] payload = r71.i(this.a.y(), keyData, z61.class).a(plaintext, associatedData);
        // Output: encrypted key length, encrypted key, then the encrypted payload.
        return ByteBuffer.allocate(encryptedKey.length + 4 + payload.length).putInt(encryptedKey.length).put(encryptedKey).put(payload).array();
    }
}
