// Stand-in for the output-prefix types of the crypto library that the ads SDK bundles.
package d.h.b.e.g.a;

public enum nb1 {
    TINK, LEGACY, RAW, CRUNCHY
}
