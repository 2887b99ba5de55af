// Stand-in for an ads SDK constructor marker type of d8; a type only here.
package d.h.b.e.g.a;

public final class b8 {
}
