/*
 * Each get call builds a new z90 around the set the provider currently holds.
 */
package d.h.b.e.g.a;

import java.util.Set;

public final class da0 implements hk1 {
    public final sk1<Set<p90<k6>>> a;

    public da0(sk1<Set<p90<k6>>> setProvider) {
        this.a = setProvider;
    }

    @Override
    public final Object get() {
        return new z90(this.a.get());
    }
}
