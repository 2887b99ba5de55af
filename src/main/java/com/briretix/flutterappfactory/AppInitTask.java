/*
 * Runs deferred startup work as a Callable: it sets up logging for the application, then installs
 * the crash handler, and returns Unit when done.
 */
package com.briretix.flutterappfactory;

import android.app.Application;

import app.flutter.log.CrashHandler;
import app.flutter.log.LogInit;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class AppInitTask implements Callable<Unit> {

    public final Application application;

    public final void runInit() {
        LogInit.init(this.application);
        CrashHandler.Companion.getInstance().install();
    }

    @Override
    public Unit call() {
        this.runInit();
        return Unit.INSTANCE;
    }

    public AppInitTask(Application application) {
        this.application = application;
    }
}
