/*
 * Holds the SDK's settings for the whole process as a single eagerly created instance. Every
 * getter reads the current Builder, so values change as soon as start swaps it in, or when its
 * setters are called afterwards. lastUpdateTime is volatile so that reads and writes from
 * different threads see each other.
 */
package cloudconfig;

import java.util.Map;

import net.syrovel.DebugLogger;
import net.syrovel.TrafficCallback;
import net.syrovel.TrafficStatsCallback;

/**
 * The process-wide state of the cloud config SDK: the values CloudConfig.start took from its
 * Builder, and the time of the last successful fetch. Timeouts are in milliseconds.
 */
public final class CloudConfigManager {
    private static final CloudConfigManager instance = new CloudConfigManager();

    /**
     * Starts as an empty Builder, so getters before start return the defaults: a null url and
     * product, interval 0, and 10000 ms timeouts.
     */
    private volatile CloudConfig.Builder config = new CloudConfig.Builder();
    private volatile long lastUpdateTime;

    private CloudConfigManager() {
    }

    public static CloudConfigManager getInstance() {
        return instance;
    }

    public static boolean isLogEnabled() {
        return instance.config.debuggable;
    }

    /**
     * Package-private; only CloudConfig.start replaces the config.
     */
    void setConfig(CloudConfig.Builder config) {
        this.config = config;
    }

    public String getName() {
        return config.product;
    }

    public String getRequestUrl() {
        return config.url;
    }

    public long getRequestInterval() {
        return config.requestInterval;
    }

    public long getConnectTimeout() {
        return config.connectTimeout;
    }

    public long getReadTimeout() {
        return config.readTimeout;
    }

    public long getWriteTimeout() {
        return config.writeTimeout;
    }

    public RequestListener getRequestListener() {
        return config.requestListener;
    }

    public UrlProcessor getUrlProcessor() {
        return config.urlProcessor;
    }

    public Map<String, ConfigCallback> getConfigCallbacks() {
        // The Builder's own map, not a copy, so callbacks added later through the Builder appear
        // here.
        return config.configCallbacks;
    }

    public ConfigListCallback getConfigListCallback() {
        return config.configListCallback;
    }

    public ExpiryChecker getExpiryChecker() {
        return config.expiryChecker;
    }

    public TrafficCallback getErrorReporter() {
        return config.errorReporter;
    }

    public DebugLogger getSchemaProvider() {
        return config.schemaProvider;
    }

    public TrafficStatsCallback getCacheController() {
        return config.cacheController;
    }

    /** Seconds since the epoch of the last successful fetch; 0 before the first. */
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Stored as given, with no check of its unit or range.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
