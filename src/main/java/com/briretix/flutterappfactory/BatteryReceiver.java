/*
 * Reads the battery level as a percentage from a battery broadcast, hands it to
 * SleepTrackerPlugin, and unregisters itself so that each registration yields one reading.
 */
package com.briretix.flutterappfactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import app.config.SleepTrackerPlugin;

import kotlin.jvm.internal.Intrinsics;

public final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        context.unregisterReceiver(this);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int batteryLevel = -1;
        // Missing extras or a zero scale leave -1. Otherwise integer division gives the percent,
        // so level 37 of scale 50 gives 74.
        if (level >= 0 && scale > 0) {
            batteryLevel = (level * 100) / scale;
        }

        SleepTrackerPlugin.Companion.setLastBatteryLevel(batteryLevel);
    }
}
