// Stand-in for the ads SDK's listener of a loaded ad: dispatch receives the ad.
package ads.client;

public abstract class AdLoadedListenerStub {
    public abstract void dispatch(LoadedAd loadedAd);
}
