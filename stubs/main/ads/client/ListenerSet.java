// Stand-in for the ads SDK's listener set (joined with d/h's h80): each listener is told on its own executor.
package ads.client;

import java.util.Set;

public class ListenerSet<T> {
    private final Set<? extends ListenerEntry<T>> entries;

    public ListenerSet(Set<? extends ListenerEntry<T>> entries) {
        this.entries = entries;
    }

    public void forEachListener(Notifier<T> notifier) {
        for (ListenerEntry<T> entry : entries) {
            entry.executor.execute(() -> notifier.deliver(entry.listener));
        }
    }

    public interface Notifier<T> {
        void deliver(T listener);
    }
}
