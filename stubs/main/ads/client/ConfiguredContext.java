// Stand-in for the ads SDK's context paired with its configuration parameters.
package ads.client;

import android.content.Context;

public final class ConfiguredContext {
    public final Context context;
    public final String parameters;

    public ConfiguredContext(Context context, String parameters) {
        this.context = context;
        this.parameters = parameters;
    }
}
