// Stand-in for the ads SDK's listener entry under its d/h name: ads.client.ListenerEntry; a(listener, executor) makes one.
package d.h.b.e.g.a;

import java.util.concurrent.Executor;

import ads.client.ListenerEntry;

public final class p90<T> extends ListenerEntry<T> {
    public p90(T listener, Executor executor) {
        super(listener, executor);
    }

    public static <T> p90<T> a(T listener, Executor executor) {
        return new p90<>(listener, executor);
    }
}
