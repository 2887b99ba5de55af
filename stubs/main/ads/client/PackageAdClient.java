// Stand-in for the ads SDK's per-package client: it holds what AdRequestCache builds it from.
package ads.client;

import android.content.Context;

/**
 * Keeps every argument but the last; a lookup gives only its context.
 */
public final class PackageAdClient {
    public final Context context;
    public final Object store;
    public final Object reader;
    public final SupportHolder support;

    public PackageAdClient(Context context, Object store, Object reader, SupportHolder support, Object unused) {
        this.context = context;
        this.store = store;
        this.reader = reader;
        this.support = support;
    }

    public PackageAdClient(PackageLookup lookup, PackageStore store, CombinedReader reader, SupportHolder support,
            Object unused) {
        this(lookup.context, store, reader, support, unused);
    }
}
