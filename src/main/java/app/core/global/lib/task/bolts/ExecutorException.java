/*
 * Unchecked wrapper that keeps an executor's exception as its cause, under a fixed message.
 */
package app.core.global.lib.task.bolts;

public class ExecutorException extends RuntimeException {
    public ExecutorException(Exception exception) {
        super("An exception was thrown by an Executor", exception);
    }
}
