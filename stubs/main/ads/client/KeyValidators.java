// Stand-in for the key checks of the crypto library that the ads SDK bundles. Its callers declare no
// checked exception, so a refused key throws InvalidParameterException.
package ads.client;

import java.security.InvalidParameterException;

public final class KeyValidators {
    public static void validateVersion(int version, int maxExpected) {
        if (version < 0 || version > maxExpected) {
            throw new InvalidParameterException("key version " + version + " is not in 0.." + maxExpected);
        }
    }

    /** AES takes keys of 16, 24 or 32 bytes. */
    public static void validateKeySize(int sizeInBytes) {
        if (sizeInBytes != 16 && sizeInBytes != 24 && sizeInBytes != 32) {
            throw new InvalidParameterException("invalid AES key size: " + sizeInBytes);
        }
    }
}
