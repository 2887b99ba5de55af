/*
 * Composite Disposable: dispose forwards the call to each Disposable in the listener set through
 * forEachListener.
 */
package ads.client;

import java.util.Set;

public final class LifecycleBroadcaster extends ListenerSet<Disposable>
        implements Disposable {
    public LifecycleBroadcaster(Set<ListenerEntry<Disposable>> set) {
        super(set);
    }

    @Override
    public final void dispose() {
        forEachListener(Disposable::dispose);
    }
}
