// Stand-in for the ads SDK's per-package store: the shared store with one package's settings over it.
package ads.client;

public final class PackageStore {
    public final Object sharedStore;
    public final PackageSettings settings;

    public PackageStore(Object sharedStore, PackageSettings settings) {
        this.sharedStore = sharedStore;
        this.settings = settings;
    }
}
