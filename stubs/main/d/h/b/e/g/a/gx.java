// Stand-in for the ads SDK's event that fx handlers receive: b is its value.
package d.h.b.e.g.a;

public final class gx {
    public final String b;

    public gx(String value) {
        this.b = value;
    }
}
