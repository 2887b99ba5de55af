// Stand-in for the ads SDK's reader over the global store and one package's store.
package ads.client;

public final class CombinedReader {
    public final GlobalStore global;
    public final PackageStore store;

    public CombinedReader(GlobalStore global, PackageStore store) {
        this.global = global;
        this.store = store;
    }
}
