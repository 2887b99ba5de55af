/*
 * Wraps reads and writes of boolean, int, long and string values, each named by a preference name
 * and a key, by forwarding them to PreferenceProviderClient. Every call catches any Exception,
 * hands it to DebugLog.logException and carries on, so failures never reach the caller.
 */
package app.cache.preference;

import android.content.Context;

import app.core.debug.DebugLog;

public class StringCacheFacade {

	/**
	 * result starts as defValue, so if queryBoolean throws, the caller gets defValue back;
	 * otherwise it gets whatever queryBoolean returns. The same pattern holds for getInt, getLong
	 * and getString.
	 */
	public static boolean getBoolean(Context context, String prefName, String key, boolean defValue) {
		boolean result = defValue;
		try {
			result = PreferenceProviderClient.queryBoolean(context, prefName, key, defValue);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		return result;
	}
	
	public static int getInt(Context context, String prefName, String key, int defValue) {
		int result = defValue;
		try {
			result = PreferenceProviderClient.queryInt(context, prefName, key, defValue);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		return result;
	}
	
	public static long getLong(Context context, String prefName, String key, long defValue) {
		long result = defValue;
		try {
			result = PreferenceProviderClient.queryLong(context, prefName, key, defValue);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		return result;
	}
	
	/**
	 * If queryString throws, defValue is returned exactly as given, even when it is null.
	 */
	public static String getString(Context context, String prefName, String key, String defValue) {
		String result = defValue;
		try {
			result = PreferenceProviderClient.queryString(context, prefName, key, defValue);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
		
		return result;
	}
	
	/**
	 * A failed write is only logged, so the caller cannot tell whether the value was stored.
	 */
	public static void putBoolean(Context context, String prefName, String key, boolean value) {
		try {
			PreferenceProviderClient.updateBoolean(context, prefName, key, value);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	public static void putInt(Context context, String prefName, String key, int value) {
		try {
			PreferenceProviderClient.updateInt(context, prefName, key, value);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	public static void putLong(Context context, String prefName, String key, long value) {
		try {
			PreferenceProviderClient.updateLong(context, prefName, key, value);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	public static void putString(Context context, String prefName, String key, String value) {
		try {
			PreferenceProviderClient.updateString(context, prefName, key, value);
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
}
