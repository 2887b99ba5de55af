/*
 * Adapts binder-level loaded-ad dispatches to the public callback, wrapping each LoadedAd in a new
 * LoadedAdWrapper before calling onLoaded.
 */
package ads.client;

import ads.api.formats.FormatCallbacks;

@AdsApi
public final class ForwardingAdListener extends AdLoadedListenerStub {
    public final FormatCallbacks.LoadedCallback callback;

    public ForwardingAdListener(FormatCallbacks.LoadedCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void dispatch(LoadedAd loadedAd){
        this.callback.onLoaded(new LoadedAdWrapper(loadedAd));
    }
}
