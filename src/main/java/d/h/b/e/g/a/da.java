/*
 * Single type that combines the ba and ca contracts for the same T.
 */
package d.h.b.e.g.a;

public interface da<T> extends ba<T>, ca<T> {
}
