/*
 * Provides a one-element set: the provider's current vb0, paired with up.b through p90.a.
 */
package d.h.b.e.g.a;

import java.util.Collections;
import java.util.Set;

public final class db0 implements hk1 {
    public final sk1<vb0> a;

    public db0(sk1<vb0> provider) {
        this.a = provider;
    }

    public static db0 a(sk1<vb0> provider) {
        return new db0(provider);
    }

    @Override
    public final Object get() {
        // Collections.singleton returns an immutable one-element set, so a consumer cannot add or
        // remove entries from what this binding gives.
        Set set = Collections.singleton(p90.a(this.a.get(), up.b));
        mk1.b(set, "Cannot return null from a non-@Nullable @Provides method");
        return set;
    }
}
