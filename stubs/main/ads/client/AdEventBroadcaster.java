// Stand-in for the ads SDK's broadcaster of ad events to a set of AdEventListeners.
package ads.client;

import java.util.Set;

public final class AdEventBroadcaster extends ListenerSet<AdEventListener> {
    public AdEventBroadcaster(Set<ListenerEntry<AdEventListener>> set) {
        super(set);
    }
}
