/*
 * Runs one config fetch off the main thread and hands a successful body back on the main thread.
 * request reads query parameters from the manager's RequestListener, builds the URL, and posts
 * message 100 to a WorkHandler on a lazily started HandlerThread. The worker executes a
 * ConfigRequest with a cached HttpClient and reports start and finish to the ResultListener. It
 * then posts a Bundle as message 200 to MainHandler, which passes only code-200 results on to
 * onRequestSuccess. listener and fromScheduled are shared by both handlers and are read on every
 * call.
 */
package cloudconfig.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.alreto.ExceptionReporter;
import app.network.http.HttpClient;
import app.network.http.NetworkResult;
import cloudconfig.CloudConfigException;
import cloudconfig.CloudConfigLog;
import cloudconfig.CloudConfigManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigRequestHelper {
    public ResultListener listener;
    public boolean fromScheduled;
    /**
     * Null until the first call to request creates the worker thread.
     */
    public Handler workHandler;
    public Handler mainHandler;

    public ConfigRequestHelper(boolean fromScheduled, ResultListener listener) {
        this.fromScheduled = fromScheduled;
        this.listener = listener;
        mainHandler = new MainHandler();
    }

    public class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener == null) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            String url = data.getString("url");
            // This key is absent when postResult received null params, so the value is null here.
            HashMap<String, String> customParams = (HashMap<String, String>) data.get("custom_params");
            int errCode = data.getInt("err_code");
            // Non-200 codes stop here; fetchConfig already reported them through onRequestFinish
            // on the worker thread.
            switch (errCode) {
                case 200:
                    String configListString = data.getString("config_list_string");
                    listener.onRequestSuccess(url, configListString, customParams, fromScheduled);
                    break;
                default:
                    break;
            }
        }
    }

    public class WorkHandler extends Handler {
        /**
         * Built on first use by getClient and reused for every later fetch on this worker.
         */
        public HttpClient client;

        public WorkHandler(Looper looper) {
            super(looper);
        }

        /**
         * Timeouts come from the manager. The error reporter, schema provider and cache controller
         * are set only when they are non-null. If reading them throws, the error is reported and
         * logged, and the client is still built with whatever the builder already holds.
         */
        public final HttpClient getClient() {
            if (client == null) {
                final HttpClient.Builder builder = new HttpClient.Builder();
                builder.setConnectTimeout(CloudConfigManager.getInstance().getConnectTimeout());
                builder.setReadTimeout(CloudConfigManager.getInstance().getReadTimeout());
                builder.setWriteTimeout(CloudConfigManager.getInstance().getWriteTimeout());
                try {
                    CloudConfigManager manager = CloudConfigManager.getInstance();
                    if (manager.getErrorReporter() != null) {
                        builder.setErrorReporter(manager.getErrorReporter());
                    }
                    if (manager.getSchemaProvider() != null) {
                        builder.setSchemaProvider(manager.getSchemaProvider());
                    }
                    if (manager.getCacheController() != null) {
                        builder.setCacheController(manager.getCacheController());
                    }
                } catch (final Exception e) {
                    ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper$WorkHandler", "getHttpClient");
                    e.printStackTrace();
                    CloudConfigLog.logException(e);
                }
                client = builder.build();
            }
            return client;
        }

        // 将请求结果投递到主线程
        public final void postResult(String url, String result, int errCode, HashMap<String, String> customParams) {
            // Drops any result that is queued but not yet handled, so if two results arrive before
            // the main thread runs, only the later one is delivered.
            mainHandler.removeMessages(200);
            Message msg = mainHandler.obtainMessage(200);
            Bundle msgData = new Bundle();
            msgData.putString("url", url);
            // Every caller here passes a non-null string, with "" standing for an empty body or a
            // failure.
            if (result != null) {
                msgData.putString("config_list_string", result);
            }
            msgData.putInt("err_code", errCode);
            if (customParams != null) {
                msgData.putSerializable("custom_params", customParams);
            }
            msg.setData(msgData);
            mainHandler.sendMessage(msg);
        }

        /**
         * Blocking call on the worker thread. onRequestStart fires before execution.
         * onRequestFinish fires afterwards, with 200 on success or the mapped error code on
         * failure. The body is then returned, or the CloudConfigException is thrown.
         */
        public final String fetchConfig(String url, HashMap<String, String> customParams) throws CloudConfigException {
            CloudConfigLog.debug("发送请求: " + url);
            if (listener != null) {
                listener.onRequestStart(url, customParams, fromScheduled);
            }
            ConfigRequest request = new ConfigRequest(url, null);
            NetworkResult networkResult = getClient().execute(request);
            if (networkResult.isSuccess()) {
                // This cast relies on ConfigRequest.parseResponseData returning the body as a String.
                String body = (String) networkResult.getValue();
                CloudConfigLog.debug("请求成功: " + body);
                if (listener != null) {
                    listener.onRequestFinish(url, 200, customParams, fromScheduled);
                }
                return body;
            } else {
                CloudConfigLog.error("请求失败, url=" + url);
                // For example, a RequestTimeoutException maps to 10003, which is both passed to
                // onRequestFinish and thrown.
                CloudConfigException cloudConfigException = CloudConfigException.fromException(networkResult.getError());
                if (listener != null) {
                    listener.onRequestFinish(url, cloudConfigException.errorCode, customParams, fromScheduled);
                }
                throw cloudConfigException;
            }

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle data = msg.getData();
            String url = data.getString("url");
            HashMap<String, String> customParams = (HashMap<String, String>) data.getSerializable("custom_params");
            try {
                String result = fetchConfig(url, customParams);
                int errCode = 200;
                // Both branches post 200; an empty body is normalised to "" instead of null.
                if (TextUtils.isEmpty(result)) {
                    postResult(url, "", errCode, customParams);
                } else {
                    postResult(url, result, errCode, customParams);
                }
            } catch (final CloudConfigException e) {
                ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper$WorkHandler", "handleMessage");
                CloudConfigLog.logException(e);
                postResult(url, "", e.errorCode, customParams);
            } catch (final Exception e) {
                ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper$WorkHandler", "handleMessage");
                CloudConfigLog.logException(e);
                postResult(url, "", -1, customParams);
            }
        }
    }

    /**
     * Appends the remaining pairs as key=value, joined by "&" after a "?", in the map's iteration
     * order and without encoding. Pairs with an empty key or value are skipped, and if none
     * remain, the base URL is returned bare. For example, base U with {a=1, b=""} gives U?a=1.
     */
    public final String buildUrl(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(CloudConfigManager.getInstance().getRequestUrl());
        if (params == null || params.isEmpty()) {
            return sb.toString();
        }
        StringBuilder parmters = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            if (parmters.length() > 0) {
                parmters.append("&");
            }
            parmters.append(key);
            parmters.append("=");
            parmters.append(value);
        }
        if (parmters.length() > 0) {
            sb.append("?").append(parmters.toString());
        }
        return sb.toString();
    }

    /**
     * If getParams throws, the error is reported and nothing is sent. customParams travel
     * unchanged to the callbacks and never enter the URL.
     */
    public void request(HashMap<String, String> customParams) {
        Map<String, String> requestParams = null;
        try {
            if (CloudConfigManager.getInstance().getRequestListener() != null) {
                requestParams = CloudConfigManager.getInstance().getRequestListener().getParams(this.fromScheduled);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper", "run");
            CloudConfigLog.logException(e);
            return;
        }

        // The worker thread is created on the first call and marked daemon; later calls reuse it.
        if (workHandler == null) {
            HandlerThread handlerThread = new HandlerThread("CloudConfigRequest");
            handlerThread.setDaemon(true);
            handlerThread.start();
            workHandler = new WorkHandler(handlerThread.getLooper());
        }
        Bundle data = new Bundle();
        data.putString("url", buildUrl(requestParams));
        data.putSerializable("custom_params", customParams);
        Message msg = workHandler.obtainMessage(100);
        msg.setData(data);
        // Removes a queued request that has not yet started, so rapid calls collapse into the
        // newest one; a fetch already running still completes.
        workHandler.removeMessages(100);
        workHandler.sendMessage(msg);
    }


    /**
     * Start and finish are called from the worker thread inside fetchConfig; success is called
     * from MainHandler on the main thread.
     */
    public interface ResultListener {
        void onRequestStart(String url, HashMap<String, String> customParams, boolean fromScheduledTask);
        void onRequestFinish(String url, int errorCode, HashMap<String, String> customParams, boolean fromScheduledTask);
        void onRequestSuccess(String url, String resultData, HashMap<String, String> customParams, boolean fromScheduledTask);
    }
}
