// Stand-in for the ads SDK's listener set under its d/h name: ads.client.ListenerSet, with j0 as forEachListener.
package d.h.b.e.g.a;

import java.util.Set;

import ads.client.ListenerSet;

public class h80<T> extends ListenerSet<T> {
    public h80(Set<p90<T>> set) {
        super(set);
    }

    public void j0(Notifier<T> notifier) {
        forEachListener(notifier);
    }
}
