/*
 * Runs the scheduled config request each time the service is started with an intent. onCreate
 * builds one ConfigRequestHelper with a "[Scheduled]" tagged callback, and each onStartCommand
 * consults the manager's ExpiryChecker against the last update time before deciding whether to
 * call request.
 */
package com.baidu.input.cloudconfig.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.alreto.ExceptionReporter;
import cloudconfig.CloudConfigLog;
import cloudconfig.CloudConfigManager;
import cloudconfig.ExpiryChecker;
import cloudconfig.request.ConfigRequestHelper;
import cloudconfig.request.InnerRequestCallback;

public class CloudConfigHeartService extends Service {

    /**
     * Assigned in onCreate, which the system runs before any onStartCommand.
     */
    public ConfigRequestHelper requestHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        requestHelper = new ConfigRequestHelper(
                true,
                new InnerRequestCallback(getApplicationContext(), "[Scheduled]"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CloudConfigLog.warn("[Scheduled]Function onStartCommand called");
        // A null intent, as on a system restart of the service, skips both the expiry check and
        // the request.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        boolean isExpired = false;
        // With no checker, or a checker that throws, isExpired stays false and the request goes
        // ahead.
        try {
            ExpiryChecker checker = CloudConfigManager.getInstance().getExpiryChecker();
            if (checker != null) {
                isExpired = checker.isExpired(
                        CloudConfigManager.getInstance().getLastUpdateTime());
            }
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/service/CloudConfigHeartService", "onStartCommand");
            CloudConfigLog.logException(e);
        }
        // The request is issued only when isExpired is false.
        if (!isExpired) {
            try {
                requestHelper.request(null);
            } catch (Exception e) {
                ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/service/CloudConfigHeartService", "onStartCommand");
                CloudConfigLog.logException(e);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
