// Stand-in for an ads SDK parcelable (d62 reads it); it carries no field here.
package d.h.b.e.a.k;

import d.h.b.e.g.a.NoFieldParcelable;

public final class g_2 extends NoFieldParcelable {
    public static final Creator<g_2> CREATOR = creator(g_2::new, g_2[]::new);
}
