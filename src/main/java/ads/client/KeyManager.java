/*
 * Looks up key-type handlers for a primitive by name and minimum version and exposes the primitive
 * adapter. Lookup may throw GeneralSecurityException.
 */
package ads.client;

import java.security.GeneralSecurityException;

public interface KeyManager<P> {

    PrimitiveAdapter<P> getPrimitiveSet();

    KeyTypeHandler<P> getKeyManager(
            String primitiveName, String newPrimitiveName, int minNonDeprecatedVersion)
            throws GeneralSecurityException;
}
