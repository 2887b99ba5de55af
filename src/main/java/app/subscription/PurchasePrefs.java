/*
 * Reads and writes purchase bookkeeping values in a private SharedPreferences file, falling back
 * to the GlobalConfig store for values not yet in that file. Each getter first checks the local
 * file. If the value there is empty or zero, it reads the same key from the global store and, when
 * the key is found, copies it into the local file so later reads stay local. Writes use apply, so
 * they are queued rather than finished when the method returns.
 */
package app.subscription;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import global.config.GlobalConfig;

public class PurchasePrefs {
    /**
     * Cached on first use and shared by every method. Once it is set, the context and file name
     * passed in later calls are ignored.
     */
    public static SharedPreferences sharedPreferences;

    public static String getLastOrderId(Context context) {
        String value = getString3(context, "key_subscription_query_last_order_id", "");
        if (TextUtils.isEmpty(value)) {
            value = GlobalConfig.getInstance().getStore().getString("key_subscription_query_last_order_id", "");
            if (!TextUtils.isEmpty(value)) {
                putString(context, "key_subscription_query_last_order_id", value);
            }
        }
        return value;
    }

    public static long getLastQueryTime(Context context) {
        long value = getLong3(context, "key_subscription_query_last_time", 0L);
        // Zero counts as missing, so a stored 0 always triggers the global-store lookup. The copy
        // back happens only for non-zero values.
        if (value == 0) {
            value = GlobalConfig.getInstance().getStore().getLong("key_subscription_query_last_time", 0L);
            if (value != 0) {
                putLong(context, "key_subscription_query_last_time", value);
            }
        }
        return value;
    }

    public static long getLong3(Context context, String key, long defValue) {
        // A null key or context returns defValue without touching any store.
        return (key == null || context == null) ? defValue : getPrefs(context, "purchase_sp_file").getLong(key, defValue);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        // The first call's name picks the file for the rest of the process. Every caller here
        // passes purchase_sp_file, so all keys share one file.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(name, 0);
        }
        return sharedPreferences;
    }

    public static String getString3(Context context, String key, String defValue) {
        return (key == null || context == null) ? defValue : getPrefs(context, "purchase_sp_file").getString(key, defValue);
    }

    public static String getServerInfo(Context context) {
        String value = getString3(context, "key_subscription_purchase_server_info", "");
        if (TextUtils.isEmpty(value)) {
            value = GlobalConfig.getInstance().getStore().getString("key_subscription_purchase_server_info", "");
            if (!TextUtils.isEmpty(value)) {
                putString(context, "key_subscription_purchase_server_info", value);
            }
        }
        return value;
    }

    public static long getStateUpdateInterval(Context context) {
        long value = getLong3(context, "key_subscription_state_update_interval", 0L);
        if (value == 0) {
            value = GlobalConfig.getInstance().getStore().getLong("key_subscription_state_update_interval", 0L);
            if (value != 0) {
                putLong(context, "key_subscription_state_update_interval", value);
            }
        }
        return value;
    }

    public static void putLong(Context context, String key, long value) {
        // A null context or key turns the write into a no-op.
        if (context != null && key != null) {
            SharedPreferences.Editor edit = getPrefs(context, "purchase_sp_file").edit();
            if (edit != null) {
                edit.putLong(key, value);
                edit.apply();
            }
        }
    }

    public static void putString(Context context, String key, String value) {
        if (context != null && key != null) {
            SharedPreferences.Editor edit = getPrefs(context, "purchase_sp_file").edit();
            if (edit != null) {
                edit.putString(key, value);
                edit.apply();
            }
        }
    }
}
