// Stand-in for the key-manager type of the crypto library that the ads SDK bundles; a type only here.
package ads.client;

public interface KeyTypeHandler<P> {
}
