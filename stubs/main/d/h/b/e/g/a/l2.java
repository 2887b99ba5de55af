// Stand-in for an ads SDK parcelable (d62 or d_2 reads it); it carries no field here.
package d.h.b.e.g.a;

public final class l2 extends NoFieldParcelable {
    public static final Creator<l2> CREATOR = creator(l2::new, l2[]::new);
}
