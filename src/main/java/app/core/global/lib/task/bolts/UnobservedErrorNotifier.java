/*
 * Watches one task's error. If the notifier is finalized while it still holds the task, the task
 * and its wrapped error go to the global unobserved-error handler. Calling clear detaches the task
 * so nothing is reported. When no handler is set, nothing happens.
 */
package app.core.global.lib.task.bolts;

import app.alreto.ExceptionReporter;

public class UnobservedErrorNotifier {
    public AsyncTaskRunner<?> task;

    public UnobservedErrorNotifier(AsyncTaskRunner<?> task) {
        this.task = task;
    }

    public void clear() {
        this.task = null;
    }

    @Override
    public void finalize() throws Throwable {
        try {
            AsyncTaskRunner<?> task = this.task;
            if (task != null) {
                AsyncTaskRunner.UnobservedErrorHandler handler = AsyncTaskRunner.getUnobservedErrorHandler();
                if (handler != null) {
                    handler.onUnobservedError(task, new UnobservedErrorException(task.getError()));
                }
            }
        } catch (Throwable th) {
            ExceptionReporter.reportException(th, "com/baidu/global/lib/task/bolts/UnobservedErrorNotifier", "finalize");
            // super.finalize runs on both the failing path and the normal path.
            super.finalize();
            throw th;
        }
        super.finalize();
    }
}
