/*
 * Every value is addressed by its own content Uri, and each call makes one ContentResolver round
 * trip with nothing cached here. A read takes the first column of the first cursor row as text and
 * converts it to the requested type. A write sends one ContentValues entry under
 * PreferenceProvider.VALUE through update.
 */
package app.cache.preference;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.minenia.global.android.cache.sp.PreferenceProvider;

/**
 * Reads and writes SharedPreferences through {@link PreferenceProvider}, so every process of the
 * app sees the same values. A key that is not set gives the default.
 */
public class PreferenceProviderClient {

	private static Uri uri(Context context, String type, String prefName, String key) {
		return new Uri.Builder().scheme("content")
				.authority(context.getPackageName() + PreferenceProvider.AUTHORITY_SUFFIX)
				.appendPath(type).appendPath(prefName).appendPath(key).build();
	}

	/** The stored value as text, or null when the key is not set. */
	private static String query(Context context, String type, String prefName, String key) {
		Cursor cursor = context.getContentResolver().query(uri(context, type, prefName, key), null, null, null, null);
		// A null cursor counts as an unset key, so the caller gets its default.
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor also counts as unset. The finally block closes the cursor on every
			// path, including a failure in getString.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Reads and writes both build their Uri through uri(), so the same type, file and key always
	 * address the same Uri.
	 */
	private static void update(Context context, String type, String prefName, String key, ContentValues values) {
		context.getContentResolver().update(uri(context, type, prefName, key), values, null, null);
	}

	public static boolean queryBoolean(Context context, String prefName, String key, boolean defValue) {
		String value = query(context, PreferenceProvider.BOOLEAN, prefName, key);
		// Only the text "1" reads as true; any other stored text reads as false, not as the
		// default.
		return value == null ? defValue : "1".equals(value);
	}

	public static int queryInt(Context context, String prefName, String key, int defValue) {
		String value = query(context, PreferenceProvider.INT, prefName, key);
		// Only a missing value gives defValue. Text that is not a decimal int makes parseInt throw
		// NumberFormatException to the caller, and queryLong below does the same for text that is
		// not a long.
		return value == null ? defValue : Integer.parseInt(value);
	}

	public static long queryLong(Context context, String prefName, String key, long defValue) {
		String value = query(context, PreferenceProvider.LONG, prefName, key);
		return value == null ? defValue : Long.parseLong(value);
	}

	public static String queryString(Context context, String prefName, String key, String defValue) {
		String value = query(context, PreferenceProvider.STRING, prefName, key);
		return value == null ? defValue : value;
	}

	public static void updateBoolean(Context context, String prefName, String key, boolean value) {
		ContentValues values = new ContentValues();
		values.put(PreferenceProvider.VALUE, value);
		update(context, PreferenceProvider.BOOLEAN, prefName, key, values);
	}

	public static void updateInt(Context context, String prefName, String key, int value) {
		ContentValues values = new ContentValues();
		values.put(PreferenceProvider.VALUE, value);
		update(context, PreferenceProvider.INT, prefName, key, values);
	}

	public static void updateLong(Context context, String prefName, String key, long value) {
		ContentValues values = new ContentValues();
		values.put(PreferenceProvider.VALUE, value);
		update(context, PreferenceProvider.LONG, prefName, key, values);
	}

	public static void updateString(Context context, String prefName, String key, String value) {
		ContentValues values = new ContentValues();
		values.put(PreferenceProvider.VALUE, value);
		update(context, PreferenceProvider.STRING, prefName, key, values);
	}
}
