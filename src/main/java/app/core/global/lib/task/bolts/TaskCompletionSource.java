/*
 * Producer side of one AsyncTaskRunner, which is created with the source and exposed through
 * getTask. The try methods forward to the task and return its boolean. The set methods and cancel
 * turn a false into an IllegalStateException.
 */
package app.core.global.lib.task.bolts;

public class TaskCompletionSource<TResult> {
    public final AsyncTaskRunner<TResult> task = new AsyncTaskRunner<>();

    public AsyncTaskRunner<TResult> getTask() {
        return task;
    }

    /**
     * Use this where a second completion would be a bug. Use trySetResult where another path may
     * complete the task first.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    public void setError(Exception error) {
        if (!trySetError(error)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    public void cancel() {
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }


    public boolean trySetResult(TResult result) {
        return this.task.trySetResult(result);
    }

    public boolean trySetError(Exception exception) {
        return this.task.trySetError(exception);
    }

    public boolean trySetCancelled() {
        return this.task.trySetCancelled();
    }
}
