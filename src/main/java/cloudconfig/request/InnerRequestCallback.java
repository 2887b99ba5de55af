/*
 * Bridges the helper's ResultListener to app-wide side effects. Start and finish are logged and
 * forwarded to the manager's RequestListener. Success records the update time and broadcasts the
 * body. Exceptions from the forwarded listener are reported and logged, so they never escape into
 * the helper's worker thread.
 */
package cloudconfig.request;

import android.content.Context;

import com.baidu.input.cloudconfig.receiver.CloudConfigReceiver;

import app.alreto.ExceptionReporter;
import cloudconfig.CloudConfigLog;
import cloudconfig.CloudConfigManager;
import cloudconfig.RequestListener;

import java.util.HashMap;

public class InnerRequestCallback implements ConfigRequestHelper.ResultListener {

    public Context context;
    /**
     * Prefixed to each debug message to tell callers apart in the log.
     */
    public String logTag;

    public InnerRequestCallback(Context context, String logTag) {
        this.context = context;
        this.logTag = logTag;
    }

    @Override
    public void onRequestStart(String url, HashMap<String, String> customParams, boolean fromScheduledTask) {
        CloudConfigLog.debug(logTag + "开始请求，fromScheduled=" + fromScheduledTask + ", url=" + url);
        try {
            RequestListener requestListener = CloudConfigManager.getInstance().getRequestListener();
            if (requestListener != null) {
                requestListener.onRequestStart(url, customParams, fromScheduledTask);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigInnerRequestCallback", "onRequestStart");
            CloudConfigLog.logException(e);
        }
    }

    @Override
    public void onRequestFinish(String url, int errorCode, HashMap<String, String> customParams, boolean fromScheduledTask) {
        CloudConfigLog.debug(logTag + "请求完成，fromScheduled=" + fromScheduledTask + ", url=" + url);
        try {
            RequestListener requestListener = CloudConfigManager.getInstance().getRequestListener();
            if (requestListener != null) {
                requestListener.onRequestFinish(url, errorCode, customParams, fromScheduledTask);
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/internal/CloudConfigInnerRequestCallback", "onRequestFinish");
            CloudConfigLog.logException(e);
        }
    }

    @Override
    public void onRequestSuccess(String url, String resultData, HashMap<String, String> customParams, boolean fromScheduledTask) {
        CloudConfigLog.debug(logTag + "请求成功, fromScheduled=" + fromScheduledTask);
        // Stored in whole seconds; for example, 5,500 ms becomes 5.
        CloudConfigManager.getInstance().setLastUpdateTime(System.currentTimeMillis() / 1000);
        // resultData may be "" when the server returned an empty body; the broadcast is still sent
        // with it.
        CloudConfigReceiver.sendCloudConfigBroadcast(context, resultData, fromScheduledTask);
    }
}
