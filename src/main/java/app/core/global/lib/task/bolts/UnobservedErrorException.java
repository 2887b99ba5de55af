/*
 * Unchecked wrapper that carries a task's error as its cause; UnobservedErrorNotifier passes it to
 * the unobserved-error handler.
 */
package app.core.global.lib.task.bolts;

public class UnobservedErrorException extends RuntimeException {
    public UnobservedErrorException(Throwable th) {
        super(th);
    }
}
