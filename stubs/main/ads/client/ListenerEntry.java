// Stand-in for the ads SDK's listener entry (d/h's p90 extends it): a listener and the executor it is told on.
package ads.client;

import java.util.concurrent.Executor;

public class ListenerEntry<T> {
    public final T listener;
    public final Executor executor;

    public ListenerEntry(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
