// Stand-in for the ads SDK's dependency-injection null check (joined with d/h's mk1).
package ads.client;

public class NullChecks {
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
