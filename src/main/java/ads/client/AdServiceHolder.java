/*
 * Lazily creates and caches two AdService instances, a primary and a fallback. Each has its own
 * lock, so creating one never blocks the other. Both are built from the application context and a
 * flag value read from the registry on first use.
 */
package ads.client;

import android.content.Context;

@AdsApi
public final class AdServiceHolder {
    public final Object fallbackLock = new Object();
    public final Object primaryLock = new Object();

    public AdService fallbackService;

    public AdService primaryService;

    /**
     * Returns the given context when getApplicationContext returns null, so a non-null argument
     * always yields a non-null result.
     */
    public static Context toApplicationContext(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        return applicationContext;
    }

    public final AdService getPrimaryService(Context context, ClientOptions options) {
        synchronized (primaryLock) {
            // Only the first call's context and options are used, and later calls get the cached
            // service whatever they pass.
            if (primaryService == null) {
                Context applicationContext = toApplicationContext(context);
                String flagValue = AdRegistry.flagValues().read(AdFlags.primaryServiceFlag);
                primaryService = new AdService(applicationContext, options, flagValue);
            }
            return primaryService;
        }
    }

    public final AdService getFallbackService(Context context, ClientOptions options) {
        synchronized (fallbackLock) {
            if (fallbackService == null) {
                Context applicationContext = toApplicationContext(context);
                String flagValue = AdRegistry.flagValues().read(AdFlags.fallbackServiceFlag);
                fallbackService = new AdService(applicationContext, options, flagValue);
            }
            return fallbackService;
        }
    }
}
