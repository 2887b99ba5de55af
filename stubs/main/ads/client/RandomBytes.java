// Stand-in for the random-bytes helper of the crypto library that the ads SDK bundles; SecureRandom does the work.
package ads.client;

import java.security.SecureRandom;

public final class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generate(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
