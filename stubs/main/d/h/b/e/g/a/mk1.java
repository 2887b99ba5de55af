// Stand-in for the ads SDK's null check under its d/h name: ads.client.NullChecks, with b as checkNotNull.
package d.h.b.e.g.a;

import ads.client.NullChecks;

public final class mk1 extends NullChecks {
    public static <T> T b(T reference, String message) {
        return checkNotNull(reference, message);
    }
}
