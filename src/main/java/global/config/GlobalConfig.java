/*
 * Holds process-wide state in statics: the application context, a debug flag and a lazily created
 * ConfigStore. The singleton instance only gives access to them. init stores the context and,
 * outside debug mode, initializes the content provider URI matcher and the preference provider.
 * getStore builds an AppsCacheBridge on first call, without locking.
 */
package global.config;

import android.content.Context;

import app.cache.preference.AppsCacheBridge;

import com.minenia.global.android.cache.db.ConfigContentProvider;
import com.minenia.global.android.cache.sp.PreferenceProvider;

public class GlobalConfig {

    public static Context context;

    private static ConfigStore store;

    private static boolean debug;

    private static volatile GlobalConfig instance;

    public static GlobalConfig getInstance() {
        if (instance == null) {
            synchronized (GlobalConfig.class) {
                if (instance == null) {
                    instance = new GlobalConfig();
                }
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        if (context == null) {
            throw new RuntimeException("context can not be null");
        }
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // retained. Other classes read this field directly.
        GlobalConfig.context = context.getApplicationContext();
    }

    public void init(Context context, boolean isDebug) {
        initContext(context);
        GlobalConfig.debug = isDebug;
        if (!isDebug) {
            ConfigContentProvider.initUriMatcher();
            PreferenceProvider.init();
        }
    }


    public ConfigStore getStore() {
        if (store == null) {
            store = new AppsCacheBridge();
        }
        return store;
    }

}
