// Stand-in for the ads SDK's event listener under its d/h name: ads.client.ContextEventListener, with a as onEvent.
package d.h.b.e.g.a;

import java.util.Map;

import ads.client.ContextEventListener;

public interface a6<T> extends ContextEventListener<T> {
    void a(T source, Map<String, String> data);

    @Override
    default void onEvent(T context, Map<String, String> eventData) {
        a(context, eventData);
    }
}
