/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, rethrowing any
 * failure unchecked.
 */
package app.hash;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Md5Hasher {

    public static final String md5(String string) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = string.getBytes(Charset.forName("UTF-8"));
            byte[] hash = digest.digest(bytes);
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte bt : hash) {
                // Masking turns the signed byte into 0..255, so byte -1 prints as "ff" rather than
                // a negative value.
                int value = bt & 255;
                // Pads single digits so each byte gives two characters, e.g. 10 becomes "0a".
                if (value < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }
            return hex.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
