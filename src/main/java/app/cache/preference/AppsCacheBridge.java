/*
 * ConfigStore's string and long calls become StringCacheFacade calls on AppsCache's file, with
 * GlobalConfig.context as the context. Every method reads that field, so it must be set before the
 * first call.
 */
package app.cache.preference;

import global.config.ConfigStore;
import global.config.GlobalConfig;

/**
 * GlobalConfig's store: the values live in AppsCache's preference file.
 */
public class AppsCacheBridge implements ConfigStore {

	@Override
	public void putString(String key, String value) {
		StringCacheFacade.putString(GlobalConfig.context, AppsCache.PREF_NAME, key, value);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return StringCacheFacade.getString(GlobalConfig.context, AppsCache.PREF_NAME, key, defaultValue);
	}

	@Override
	public void putLong(String key, long value) {
		StringCacheFacade.putLong(GlobalConfig.context, AppsCache.PREF_NAME, key, value);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return StringCacheFacade.getLong(GlobalConfig.context, AppsCache.PREF_NAME, key, defaultValue);
	}
}
