// Stand-in for the ads SDK's process-wide store: one instance.
package ads.client;

public final class GlobalStore {
    private static final GlobalStore INSTANCE = new GlobalStore();

    public static GlobalStore getInstance() {
        return INSTANCE;
    }
}
