/*
 * Hands out one PackageAdClient per package name and memoizes them in a map. getOrCreate checks
 * the cache first. create checks the package through PackageLookup and falls back to a default
 * client on the shared store and reader when the name is not found. Each package client gets its
 * own PackageSettings-backed store, combined with the global store for reads.
 */
package ads.client;

import android.content.Context;
import android.content.pm.PackageManager;

import ads.api.support.ContextSupport;

import java.util.HashMap;
import java.util.Map;

public final class AdRequestCache {

    public final Context context;

    /**
     * Filled only by getOrCreate and not synchronized; keyed by package name.
     */
    public final Map<String, PackageAdClient> cache = new HashMap<>();

    public final ClientOptions options;

    /**
     * Shared by every default client, while each package client gets a fresh SupportHolder.
     */
    public final SupportHolder sharedHelper;

    public final SharedComponents executor;

    public AdRequestCache(
            Context context, ClientOptions options, SharedComponents executor) {
        this.context = context;
        this.options = options;
        this.executor = executor;
        this.sharedHelper = new SupportHolder(new ContextSupport(context, options));
    }

    /**
     * Not cached, so each call builds a new client on the executor's shared store and reader.
     */
    public final PackageAdClient createDefault() {
        return new PackageAdClient(
                context, executor.getStore(), executor.getReader(), sharedHelper, null);
    }

    public final PackageAdClient getOrCreate(String packageName) {
        // A null name never reaches the map, so each null lookup yields a new default client.
        if (packageName == null) {
            return createDefault();
        }

        if (cache.containsKey(packageName)) {
            return cache.get(packageName);
        }

        PackageAdClient client = create(packageName);
        cache.put(packageName, client);
        return client;
    }

    public final PackageAdClient create(String packageName) {
        PackageLookup iRequestHelper = PackageLookup.from(context);

        try {
            iRequestHelper.checkPackage(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // The fallback is still stored under this name by getOrCreate, so later lookups of the
            // same missing package return that default client without checking again.
            return createDefault();
        }

        PackageSettings attachedObjects = new PackageSettings();
        attachedObjects.initialize(context, packageName, false);
        PackageStore packageStore = new PackageStore(executor.getStore(), attachedObjects);
        // Reads go through both the global singleton store and the package store, in the order
        // passed here.
        CombinedReader combinedReader = new CombinedReader(GlobalStore.getInstance(), packageStore);

        SupportHolder attributionId = new SupportHolder(new ContextSupport(context, options));
        return new PackageAdClient(iRequestHelper, packageStore, combinedReader, attributionId, null);
    }
}
