// Stand-in for the ads SDK's dependency-injection module that d90 calls: a(value) provides a yr0.
package d.h.b.e.g.a;

public interface k80 {
    yr0 a(d.h.b.e.d.t.e_2 value);
}
