/*
 * Wraps a Callable with a priority that defaults to 5. call forwards to the delegate, or returns
 * null when no delegate is set.
 */
package app.core.global.lib.task;

import java.util.concurrent.Callable;

/**
 * 可以设置请求优先级的Callable
 */
public class PriorityCallable<TResult> implements Callable<TResult> {
    public Callable<TResult> delegate;
    public int priority = 5;

    public int getPriority() {
        return priority;
    }

    @Override
    public TResult call() throws Exception {
        return delegate != null ? delegate.call() : null;
    }
}
