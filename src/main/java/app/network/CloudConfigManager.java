/*
 * Connects a Flutter method channel to the CloudConfig SDK. init stores the product, URL, params,
 * debug flag and channel. request starts the SDK on first use and triggers a fetch only when none
 * is in flight and the network is up. The SDK reports back through two inner classes:
 * RequestCallback supplies params and clears the in-flight flag, and ConfigListener passes each
 * received config string to Dart as "onReceive" on the main thread. initSdk builds the SDK from
 * the fields init stored, so init must run before the first request that starts it.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cloudconfig.CloudConfig;
import cloudconfig.RequestListener;
import cloudconfig.UrlProcessor;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

final class CloudConfigManager {
    /**
     * 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours. It is handed to the SDK as its
     * request interval.
     */
    private static final long REQUEST_INTERVAL_MS = 2 * 60 * 60 * 1000;

    private final Context context;
    /**
     * Set by both init and request. ConfigListener reads it only when its posted runnable runs, so
     * delivery goes to whichever channel was stored last.
     */
    private MethodChannel channel;
    private String product;
    private String url;
    private Map<String, String> params;
    private boolean debuggable;

    private CloudConfigManager(Context context) {
        this.context = context;
    }

    void init(String product, String url, Map<String, String> params, boolean debuggable, MethodChannel channel) {
        this.product = product;
        this.url = url;
        this.params = params;
        this.debuggable = debuggable;
        this.channel = channel;
        Logger.INSTANCE.setEnabled(debuggable);
        Logger.INSTANCE.logDebug("init product:" + product + ", url:" + url + ", params:" + params);
    }

    /**
     * <code>requested</code> 表示是否已经请求线上配置，请求结束后重置。
     */
    private volatile boolean requested;

    /**
     * Skips the fetch while an earlier one has not reported finish, or when the network check
     * fails.
     */
    private boolean shouldRequest() {
        return !requested && NetworkUtil.INSTANCE.isNetworkAvailable(context);
    }

    /**
     * Stores the caller's channel before checking whether a fetch is needed, so even a skipped
     * call changes where later results are sent.
     */
    void request(String from, MethodChannel channel) {
        this.channel = channel;
        boolean need = shouldRequest();
        Logger.INSTANCE.logDebug("request from=" + from + ", need=" + need);
        if (!need) {
            return;
        }

        // The SDK is configured and started only once. Later calls reuse that setup even if init
        // has since changed the stored fields.
        if (!CloudConfig.isInitialized()) {
            initSdk();
        }
        // Set before the request goes out, so that a quick onRequestFinish on the worker thread
        // clears it.
        requested = true;
        CloudConfig.request(context);
    }

    /**
     * Each connect, read and write timeout is 15 seconds. The callbacks are attached before start,
     * so the first fetch already reports through them.
     */
    private void initSdk() {
        Logger.INSTANCE.logDebug("init CloudConfig");
        CloudConfig.Builder builder = new CloudConfig.Builder();
        builder.setUrl(url);
        builder.setProduct(product);
        builder.setDebuggable(debuggable);
        builder.setRequestInterval(REQUEST_INTERVAL_MS, TimeUnit.MILLISECONDS);

        builder.setConnectTimeout(15L, TimeUnit.SECONDS);
        builder.setReadTimeout(15L, TimeUnit.SECONDS);
        builder.setWriteTimeout(15L, TimeUnit.SECONDS);

        builder.setRequestListener(new RequestCallback());
        builder.setUrlProcessor(new ConfigListener());

        CloudConfig.start(builder.build());
    }

    private static CloudConfigManager instance;

    public static final Companion companion = new Companion();

    public static final class Companion {
        /**
         * Lazy singleton without locking. The context from the first call is kept, and contexts
         * passed on later calls are ignored.
         */
        public final CloudConfigManager getManager(Context ctx) {
            if (instance == null) {
                instance = new CloudConfigManager(ctx);
            }
            return instance;
        }

    }

    /**
     * Receives the raw config list from the SDK and returns an empty string to it after queuing
     * delivery to Dart.
     */
    private final class ConfigListener implements UrlProcessor {
        @Override
        public String process(String configList) {
            Logger.INSTANCE.logDebug("send response to flutter. string length: " + configList.length());
            // MethodChannel calls must run on the platform (main) thread, and the SDK may call
            // process from another thread, so the send is posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        channel.invokeMethod("onReceive", configList);
                    } catch (Exception e) {
                        Logger.INSTANCE.logError("invoke method error", e);
                    }
                }
            });
            return "";
        }
    }

    private final class RequestCallback implements RequestListener {
        @Override
        public void onRequestStart(String url, HashMap<String, String> customParams, boolean isScheduled) {
            Logger.INSTANCE.logDebug("on request start, fromScheduled=" + isScheduled + ", url=" + url);
        }

        @Override
        public void onRequestFinish(String url, int errorCode, HashMap<String, String> customParams, boolean isScheduled) {
            Logger.INSTANCE.logDebug("on request finish, fromScheduled=" +
                    isScheduled +
                    ", customParams=" +
                    customParams +
                    ", errorCode=" +
                    errorCode
            );

            // Cleared whatever the error code, so the next request() can go out.
            requested = false;
        }

        /**
         * Both scheduled and manual fetches get the same map that init stored, which is null if
         * init never ran.
         */
        @Override
        public Map<String, String> getParams(boolean isScheduled) {
            return params;
        }
    }

}
