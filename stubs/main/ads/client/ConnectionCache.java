// Stand-in for the ads SDK's connection cache; a type only here.
package ads.client;

public final class ConnectionCache {
}
