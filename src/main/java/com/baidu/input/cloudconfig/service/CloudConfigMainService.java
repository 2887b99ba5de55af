/*
 * Deprecated service whose only job on any start is to cancel the repeating alarm that starts
 * CloudConfigHeartService and then stop itself.
 */
package com.baidu.input.cloudconfig.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.alreto.ExceptionReporter;
import cloudconfig.CloudConfigLog;

@Deprecated
public class CloudConfigMainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final void cancelHeartAlarm(Context context) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent heartService = new Intent(context, CloudConfigHeartService.class);
            // AlarmManager.cancel matches on an equal intent, so this must use the same component
            // and request code 0 that were used when the alarm was scheduled.
            PendingIntent pi = PendingIntent.getService(context, 0, heartService, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pi);
            // stopSelf sits inside the try, so if getting AlarmManager or cancelling throws, the
            // service is left running and the error is only reported.
            stopSelf();
        } catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/input/cloudconfig/service/CloudConfigMainService", "stop");
            CloudConfigLog.logException(e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CloudConfigLog.warn("[Heart进程]Function onStartCommand called, will stop service and cancel alarm");
        // The default start result is taken before cancelling and returned unchanged.
        int r = super.onStartCommand(intent, flags, startId);
        cancelHeartAlarm(this);
        return r;
    }
}
