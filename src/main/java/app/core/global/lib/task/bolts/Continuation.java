/*
 * Callback whose then receives an AsyncTaskRunner and maps it to a result of the continuation's
 * type.
 */
package app.core.global.lib.task.bolts;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(AsyncTaskRunner<TTaskResult> task);
}
