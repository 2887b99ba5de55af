// Stand-in for the primitive-wrapper type of the crypto library that the ads SDK bundles; a type only here.
package ads.client;

public interface PrimitiveAdapter<P> {
}
