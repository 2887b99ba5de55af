/*
 * Runs a started service that cannot be bound and that, as soon as it is created, posts a
 * "Tracking..." notification which opens MainActivity when tapped. It then makes itself a
 * foreground service with that same notification. On API level O and later the notification needs
 * a high-importance channel, which is created each time the notification is shown. Destroying the
 * service cancels the notification by the shared id 10001.
 */
package com.briretix.flutterappfactory.tracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.briretix.flutterappfactory.MainActivity;
import com.briretix.flutterappfactory.R;

public class NotificationService extends Service {
    /**
     * Set in onCreate, so showTrackingNotification must run only after that.
     */
    public NotificationManager notificationManager;

    public final void showTrackingNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "com.briretix.sleeptracker.notification.service";
            NotificationChannel channel = new NotificationChannel(
                    id,
                    "NotificationService",
                    NotificationManager.IMPORTANCE_HIGH
            );

            // Creating a channel whose id already exists adds no second channel, so repeat calls
            // do no harm.
            notificationManager.createNotificationChannel(channel);
            notification = new Notification.Builder(this, id)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("Tracking...")
                    .setContentTitle("Tracking...")
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker("Tracking...")
                    .setContentTitle("Tracking...")
                    .setContentIntent(pendingIntent)
                    .build();
        }

        // notify, startForeground and the cancel in onDestroy all use 10001, so all three act on
        // the one notification.
        notificationManager.notify(10001, notification);
        startForeground(10001, notification);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showTrackingNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notificationManager.cancel(10001);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
