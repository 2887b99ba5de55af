/*
 * Abstract token whose subclasses report, through isCancelled, whether cancellation was requested.
 */
package app.core.global.lib.task.bolts;

public abstract class CancellationToken {
    public abstract boolean isCancelled();
}
