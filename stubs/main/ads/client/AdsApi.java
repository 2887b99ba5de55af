// Stand-in for the ads SDK's marker annotation of its public API; it marks and does nothing.
package ads.client;

public @interface AdsApi {
}
