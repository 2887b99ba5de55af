// Stand-in for an ads SDK interface that da extends; no member of it is called here.
package d.h.b.e.g.a;

public interface ca<T> {
}
