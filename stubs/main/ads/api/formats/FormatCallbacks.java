// Stand-in for the ads SDK's ad-format callbacks: the callback of a loaded ad.
package ads.api.formats;

import ads.client.LoadedAdWrapper;

public final class FormatCallbacks {
    public interface LoadedCallback {
        void onLoaded(LoadedAdWrapper ad);
    }
}
