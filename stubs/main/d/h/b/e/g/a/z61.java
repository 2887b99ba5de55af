// Stand-in for the encrypting half of the crypto library's Aead under its d/h name (ads.client.AeadPrimitive
// extends it): a(plaintext, associatedData) encrypts.
package d.h.b.e.g.a;

import java.security.GeneralSecurityException;

public interface z61 {
    byte[] a(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;
}
