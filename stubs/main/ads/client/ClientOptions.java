// Stand-in for the ads SDK's client options; no member of them is read here.
package ads.client;

public final class ClientOptions {
}
