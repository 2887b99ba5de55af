/*
 * Fans one count change out to each registered CountListener by applying a CountChangedNotifier
 * that holds the value.
 */
package ads.client;

import java.util.Set;

public final class IntEventBroadcaster extends ListenerSet<CountListener>
        implements CountListener {
    public IntEventBroadcaster(Set<ListenerEntry<CountListener>> set) {
        super(set);
    }

    @Override
    public final void onCountChanged(final int num) {
        forEachListener(new CountChangedNotifier(num));
    }
}
