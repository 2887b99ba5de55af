/*
 * Sets up the process on start: stores itself in a static field, configures app info and sensors,
 * writes a release flag for the Flutter side, then hands further setup to an AppInitTask through
 * TaskExecutor. Callers reach the instance through getInstance or companion.getInstance, which
 * only work after onCreate has run.
 */
package com.briretix.flutterappfactory;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.app.FlutterApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.config.SensorsConfig;
import lib.app.stats.core.env.info.AppInfo;
import app.core.task.TaskExecutor;
import app.core.debug.DebugLog;

public final class App extends FlutterApplication {

    /**
     * Null until onCreate runs; before that getInstance returns null while companion.getInstance
     * throws.
     */
    public static App instance;

    public final String prefsName = "FlutterSharedPreferences";
    public static final Companion companion = new Companion(null);

    public static final App getInstance() {
        return App.instance;
    }

    public final void initInBackground(final Application application) {
        TaskExecutor.execute(new AppInitTask(application));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        App.instance = this;
        DebugLog.setDebugEnabled(false);
        AppInfo.init(this);
        String appId = AppInfo.getId(this);
        SensorsConfig.Companion.init(this, appId, false);
        SharedPreferences sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // commit writes before it returns. The Flutter shared_preferences plugin keeps its keys in
        // this file with a "flutter." prefix, so Dart reads this one as "appRelease".
        sharedPreferences.edit().putBoolean("flutter.appRelease", true).commit();
        initInBackground(this);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final App getInstance() {
            App app = App.getInstance();
            if (app != null) {
                return app;
            }
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            throw null;
        }
    }
}
