// Stand-in for the ads SDK's public wrapper of a loaded ad.
package ads.client;

public final class LoadedAdWrapper {
    public final LoadedAd ad;

    public LoadedAdWrapper(LoadedAd ad) {
        this.ad = ad;
    }
}
