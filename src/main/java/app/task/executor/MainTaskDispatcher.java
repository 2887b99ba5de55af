package app.task.executor;

import android.os.Handler;
import android.os.Looper;

import app.task.core.thread.SerialExecutor;

import java.util.concurrent.Executor;

/**
 * getExecutor() runs work on the main thread, while executeSerially() hands work to a SerialExecutor
 * built around the executor given to the constructor.
 */
public class MainTaskDispatcher implements TaskDispatcher {
    public final SerialExecutor serialExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posts rather than running inline, so a command runs later on the main looper even when
     * submitted from the main thread.
     */
    public final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            postToMainThread(command);
        }
    };

    public MainTaskDispatcher(final Executor impl) {
        serialExecutor = new SerialExecutor(impl);
    }

    @Override
    public Executor getExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeSerially(Runnable command) {
        serialExecutor.execute(command);
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }

    public void postToMainThread(Runnable r) {
        mainHandler.post(r);
    }
}
