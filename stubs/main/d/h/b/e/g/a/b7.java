// Stand-in for an ads SDK parcelable (d62 or d_2 reads it); it carries no field here.
package d.h.b.e.g.a;

public final class b7 extends NoFieldParcelable {
    public static final Creator<b7> CREATOR = creator(b7::new, b7[]::new);
}
