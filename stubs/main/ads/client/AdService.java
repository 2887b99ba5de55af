// Stand-in for the ads SDK's ad service; no ad service is rebuilt: it holds what it was made from.
package ads.client;

import android.content.Context;

public final class AdService {
    public final Context context;
    public final ClientOptions options;
    public final String flagValue;

    public AdService(Context context, ClientOptions options, String flagValue) {
        this.context = context;
        this.options = options;
        this.flagValue = flagValue;
    }
}
