/*
 * submit queues the work on the background pool and returns the source's task at once; the
 * runnable completes that task later. Every outcome passes through complete() under lock, which
 * accepts only the first one. getError reads under the same lock. When an error is stored while a
 * handler is installed, an UnobservedErrorNotifier is attached, and the first getError call that
 * returns that error detaches it.
 */
package app.core.global.lib.task.bolts;

import app.core.global.lib.task.PriorityRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

/**
 * The task of the Bolts copy: completes once, with a result, an error or a cancel. An error that
 * is never read through getError is handed to the unobserved-error handler when the task is
 * collected (see UnobservedErrorNotifier).
 */
public class AsyncTaskRunner<TResult> {

    public interface UnobservedErrorHandler {
        void onUnobservedError(AsyncTaskRunner<?> task, UnobservedErrorException e);
    }

    /**
     * This field is private and volatile, and complete() checks it only when an error arrives, so
     * a handler installed later does not cover errors stored before it.
     */
    private static volatile UnobservedErrorHandler unobservedErrorHandler;

    private final Object lock = new Object();
    private boolean complete;
    private Exception error;
    private UnobservedErrorNotifier unobservedErrorNotifier;

    public static UnobservedErrorHandler getUnobservedErrorHandler() {
        return unobservedErrorHandler;
    }

    /**
     * Calls the callable on BoltsExecutors' background pool; the returned task completes with its
     * result, its error, or a cancel when it throws CancellationException.
     */
    public static <TResult> AsyncTaskRunner<TResult> submit(final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        try {
            // The work runs wrapped as a PriorityRunnable at priority 5.
            BoltsExecutors.getBackgroundExecutor().execute(new PriorityRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        source.setResult(callable.call());
                    } catch (CancellationException e) {
                        source.cancel();
                    } catch (Exception e) {
                        source.setError(e);
                    }
                }
            }, 5));
        } catch (Exception e) {
            // If execute itself throws, the task completes at once with an ExecutorException
            // wrapping that exception, so the caller still gets a finished task.
            source.setError(new ExecutorException(e));
        }
        return source.getTask();
    }

    public Exception getError() {
        synchronized (lock) {
            // Reading getError on a task without an error changes nothing. The first read of an
            // error detaches its notifier, and later reads skip this step.
            if (error != null && unobservedErrorNotifier != null) {
                unobservedErrorNotifier.clear();
                unobservedErrorNotifier = null;
            }
            return error;
        }
    }

    public boolean trySetResult(TResult result) {
        return complete(null);
    }

    public boolean trySetError(Exception error) {
        return complete(error);
    }

    public boolean trySetCancelled() {
        return complete(null);
    }

    // Completes the task once; later calls change nothing and return false. Nothing reads a
    // task's result or its cancel, so only the error is kept.
    private boolean complete(Exception error) {
        synchronized (lock) {
            // Every outcome passes through this check; for example, an error offered after a
            // result returns false and leaves error null.
            if (complete) {
                return false;
            }
            complete = true;
            this.error = error;
            // With no handler installed, no notifier is made, so the error can be seen only
            // through getError.
            if (error != null && getUnobservedErrorHandler() != null) {
                unobservedErrorNotifier = new UnobservedErrorNotifier(this);
            }
            return true;
        }
    }
}
