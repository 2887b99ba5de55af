// Stand-in for an ads SDK parcelable (d62 or d_2 reads it); it carries no field here.
package d.h.b.e.g.a;

public final class l7 extends NoFieldParcelable {
    public static final Creator<l7> CREATOR = creator(l7::new, l7[]::new);
}
