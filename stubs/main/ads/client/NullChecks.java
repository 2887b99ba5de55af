// Stand-in for the ads SDK's dependency-injection null check (joined with d/h's mk1).
package ads.client;

import java.util.Objects;

public class NullChecks {
    public static <T> T checkNotNull(T reference, String message) {
        return Objects.requireNonNull(reference, message);
    }
}
