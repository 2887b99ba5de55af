/*
 * Sets up and drives the cloud config SDK through static state guarded by the class monitor. start
 * must come first: it stores the Builder by reference in CloudConfigManager, copies debuggable
 * into CloudConfigLog and resets the request helper and alarm flag. Each request then fetches at
 * once and schedules the repeating alarm if none is set yet. Because build returns the Builder
 * itself, setter calls made after start change the live config, except debuggable, which
 * CloudConfigLog took as a copy.
 */
package cloudconfig;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.baidu.input.cloudconfig.service.CloudConfigHeartService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cloudconfig.request.ConfigRequestHelper;
import cloudconfig.request.InnerRequestCallback;
import net.syrovel.DebugLogger;
import net.syrovel.TrafficCallback;
import net.syrovel.TrafficStatsCallback;

/**
 * Entry point of the cloud config SDK. start hands the Builder's values to CloudConfigManager;
 * request fetches the config list at once and, the first time after start, sets the alarm that
 * starts CloudConfigHeartService every request interval. Fetched lists are broadcast to
 * CloudConfigReceiver, which hands them to the UrlProcessor and the config callbacks.
 */
public final class CloudConfig {
    /**
     * Volatile so isInitialized can read it without the lock; only start sets it, and nothing here
     * clears it.
     */
    static volatile boolean initialized;
    /**
     * Built lazily by request; start clears it so the next request builds a new one.
     */
    static ConfigRequestHelper helper;
    /**
     * Stays false while the interval is 0 or less, so every request tries to schedule again; start
     * resets it, so the alarm is set again after a restart.
     */
    static boolean heartScheduled;

    private CloudConfig() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void start(CloudConfig.Builder config) {
        CloudConfigManager.getInstance().setConfig(config);
        CloudConfigLog.enabled = config.debuggable;
        helper = null;
        heartScheduled = false;
        initialized = true;
    }

    public static synchronized void request(Context context) {
        // The helper and its callback keep this application context, never the caller's possibly
        // shorter-lived one.
        Context appContext = context.getApplicationContext();
        if (helper == null) {
            helper = new ConfigRequestHelper(false, new InnerRequestCallback(appContext, "[Request]"));
        }
        if (!heartScheduled) {
            heartScheduled = scheduleHeart(appContext, CloudConfigManager.getInstance().getRequestInterval());
        }
        // The fetch runs on every call, whether or not an alarm was set.
        helper.request(null);
    }

    /** The same PendingIntent that CloudConfigMainService cancels. */
    private static boolean scheduleHeart(Context context, long intervalMillis) {
        // A non-positive interval, including the unset default of 0, means no periodic fetch.
        if (intervalMillis <= 0) {
            return false;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent heartService = new Intent(context, CloudConfigHeartService.class);
        // Request code 0 with the same explicit intent yields the same PendingIntent each time, so
        // scheduling again replaces the earlier alarm instead of adding one.
        PendingIntent pi = PendingIntent.getService(context, 0, heartService, PendingIntent.FLAG_UPDATE_CURRENT);
        // Non-wakeup elapsed time, so the alarm does not wake the device; the first run comes
        // about one interval later. Example: 3600000 ms gives a first run near an hour after
        // request, then roughly hourly.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + intervalMillis, intervalMillis, pi);
        return true;
    }

    public static final class Builder {
        String url;
        String product;
        boolean debuggable;
        long requestInterval;
        /**
         * The three timeouts default to 10000 ms each.
         */
        long connectTimeout = 10000L;
        long readTimeout = 10000L;
        long writeTimeout = 10000L;
        RequestListener requestListener;
        UrlProcessor urlProcessor;
        /**
         * One callback per type; adding a second for the same type replaces the first.
         */
        final Map<String, ConfigCallback> configCallbacks = new HashMap<>();
        ConfigListCallback configListCallback;
        ExpiryChecker expiryChecker;
        TrafficCallback errorReporter;
        DebugLogger schemaProvider;
        TrafficStatsCallback cacheController;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** The product name; CloudConfigReceiver takes only broadcasts carrying it. */
        public Builder setProduct(String product) {
            this.product = product;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setRequestInterval(long interval, TimeUnit unit) {
            // Stored in milliseconds: setRequestInterval(6, TimeUnit.HOURS) stores 21600000.
            this.requestInterval = unit.toMillis(interval);
            return this;
        }

        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder setRequestListener(RequestListener requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        /** Applied by CloudConfigReceiver to each fetched body before it is parsed. */
        public Builder setUrlProcessor(UrlProcessor urlProcessor) {
            this.urlProcessor = urlProcessor;
            return this;
        }

        /** Receives the V2 items (type or module, and payload) of the given type. */
        public Builder addConfigCallback(String type, ConfigCallback callback) {
            configCallbacks.put(type, callback);
            return this;
        }

        /** Receives the V1 items, as one list. */
        public Builder setConfigListCallback(ConfigListCallback callback) {
            this.configListCallback = callback;
            return this;
        }

        /** A scheduled fetch is skipped while this reports the last update time as expired. */
        public Builder setExpiryChecker(ExpiryChecker expiryChecker) {
            this.expiryChecker = expiryChecker;
            return this;
        }

        public Builder setErrorReporter(TrafficCallback errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        public Builder setSchemaProvider(DebugLogger schemaProvider) {
            this.schemaProvider = schemaProvider;
            return this;
        }

        public Builder setCacheController(TrafficStatsCallback cacheController) {
            this.cacheController = cacheController;
            return this;
        }

        /**
         * Returns the same instance, not a copy, so the object passed to start stays shared with
         * CloudConfigManager.
         */
        public Builder build() {
            return this;
        }
    }
}
