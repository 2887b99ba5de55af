// Stand-in for the ads SDK's per-context support object: it holds the context and the client options.
package ads.api.support;

import android.content.Context;

import ads.client.ClientOptions;

public final class ContextSupport {
    public final Context context;
    public final ClientOptions options;

    public ContextSupport(Context context, ClientOptions options) {
        this.context = context;
        this.options = options;
    }
}
