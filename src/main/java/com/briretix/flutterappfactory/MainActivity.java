/*
 * Flutter host activity that wires the Dart side to native code. When the engine is configured it
 * registers plugins, opens two method channels, starts the sleep tracker and takes one battery
 * reading. It tells Dart when the activity stops, and tears down the tracker and notification
 * service on destroy. onStop relies on lifecycleChannel having been set in configureFlutterEngine.
 */
package com.briretix.flutterappfactory;

import android.content.Intent;
import android.content.IntentFilter;

import com.briretix.flutterappfactory.tracker.NotificationService;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerManager;

import app.config.SleepTrackerPlugin;
import app.flutter.log.FlutterLogPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {

    public MethodChannel lifecycleChannel;

    public MethodChannel hawkChannel;

    /**
     * The battery broadcast is sticky, so the receiver usually gets the current level at once, and
     * it unregisters itself after that first delivery.
     */
    public final void registerBatteryReceiver() {
        BatteryReceiver receiver = new BatteryReceiver();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkParameterIsNotNull(flutterEngine, "flutterEngine");
        GeneratedPluginRegistrant.registerWith(flutterEngine);

        // Both channels share the engine's messenger, and their names must match the ones used on
        // the Dart side.
        this.lifecycleChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "flutter_app_lifecycle");
        this.lifecycleChannel.setMethodCallHandler(new SleepTrackerPlugin());
        this.hawkChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "hawk_log_plugin");
        this.hawkChannel.setMethodCallHandler(new FlutterLogPlugin());
        SleepTrackerManager.getInstance().switchLog(false);
        SleepTrackerPlugin.Companion companion = SleepTrackerPlugin.Companion;
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        companion.setupChannel(messenger, this);
        String timestampedAudioDir = companion.getTimestampedAudioDir(false);
        companion.initTracker(timestampedAudioDir);
        registerBatteryReceiver();
    }

    @Override
    public void onDestroy() {
        // Tracker resources are released and the notification service is stopped before the
        // activity itself is torn down.
        SleepTrackerPlugin.Companion.releaseManager();
        stopService(new Intent(this, NotificationService.class));
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        MethodChannel channel = lifecycleChannel;
        channel.invokeMethod("applicationDidEnterBackground", -1);
    }
}
