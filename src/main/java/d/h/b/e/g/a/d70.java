/*
 * Binds g70 listeners from the constructor's set, and s() forwards the call through the inherited
 * j0 as a g70::s method reference.
 */
package d.h.b.e.g.a;

import java.util.Set;

public final class d70 extends h80<g70> implements g70 {
    public d70(Set<p90<g70>> set) {
        super(set);
    }

    @Override
    public final void s() {
        j0(g70::s);
    }
}
