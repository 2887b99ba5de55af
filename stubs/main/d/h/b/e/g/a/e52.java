// Stand-in for an ads SDK parcelable (d62 or d_2 reads it); it carries no field here.
package d.h.b.e.g.a;

public final class e52 extends NoFieldParcelable {
    public static final Creator<e52> CREATOR = creator(e52::new, e52[]::new);
}
