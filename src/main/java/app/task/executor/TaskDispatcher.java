/*
 * Contract for handing work to an Executor, submitting a Runnable serially, and exposing the
 * SerialExecutor that backs that serial path.
 */
package app.task.executor;

import app.task.core.thread.SerialExecutor;

import java.util.concurrent.Executor;

public interface TaskDispatcher {
    Executor getExecutor();

    void executeSerially(Runnable runnable);

    SerialExecutor getSerialExecutor();
}
