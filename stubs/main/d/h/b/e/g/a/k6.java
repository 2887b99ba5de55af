// Stand-in for an ads SDK type; no member of it is called here.
package d.h.b.e.g.a;

public interface k6 {
}
