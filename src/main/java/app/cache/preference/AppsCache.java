/*
 * These static int accessors fix the preference file name, so callers pass only a key.
 * StringCacheFacade does the storing, and AppsCacheBridge uses the same file.
 */
package app.cache.preference;

import android.content.Context;

/**
 * The app's own values, kept in one preference file through {@link StringCacheFacade}.
 */
public class AppsCache {
	public static final String PREF_NAME = "apps_cache";

	public static int getInt(Context context, String key, int defValue) {
		return StringCacheFacade.getInt(context, PREF_NAME, key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		StringCacheFacade.putInt(context, PREF_NAME, key, value);
	}
}
