// Stand-in for the ads SDK's broadcaster that da0 builds over a set of k6 listeners.
package d.h.b.e.g.a;

import java.util.Set;

public final class z90 extends h80<k6> {
    public z90(Set<p90<k6>> set) {
        super(set);
    }
}
