// Stand-in for the authenticated-encryption primitive of the crypto library that the ads SDK bundles.
// Joined with d/h's z61, which names only the encrypting half, a.
package ads.client;

import java.security.GeneralSecurityException;

import d.h.b.e.g.a.z61;

public interface AeadPrimitive extends z61 {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;

    @Override
    default byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        return encrypt(plaintext, associatedData);
    }
}
