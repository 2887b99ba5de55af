// Stand-in for the ads SDK's shared components: the store and the reader that default clients use.
package ads.client;

public final class SharedComponents {
    private final Object store;
    private final Object reader;

    public SharedComponents(Object store, Object reader) {
        this.store = store;
        this.reader = reader;
    }

    public Object getStore() {
        return store;
    }

    public Object getReader() {
        return reader;
    }
}
