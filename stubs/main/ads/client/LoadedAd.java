// Stand-in for the ads SDK's loaded ad type; no member of it is called here.
package ads.client;

public interface LoadedAd {
}
