/*
 * Creates ChainedTask instances bound to a fixed scheduler and tag. submit runs a callable on the
 * given executor and wraps the pending result, while wrap adopts an existing pending result.
 * submitDefault uses the scheduler's own executor, and fromRequest adapts a TaskRequest into a
 * callable first. Tasks start with the default input, an empty list and null in the other slots.
 */
package ads.client;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class TaskFactory {
    public final Object tag;
    public final TaskScheduler executors;

    public TaskFactory(TaskScheduler executors, Object tag) {
        this.executors = executors;
        this.tag = tag;
    }

    public final ChainedTask<?> fromRequest(TaskRequest request, TaskExecutor executor) {
        return submit(new TaskRequestCallable(request), executor);
    }

    public final <O> ChainedTask<O> submit(Callable<O> callable, TaskExecutor executor) {
        // The callable is submitted before the ChainedTask exists, so work may start before the
        // caller chains anything onto it.
        return new ChainedTask<>(
                executors, tag, null, TaskScheduler.defaultInput(), Collections.emptyList(),
                executor.submit(callable), null);
    }

    public final <O> ChainedTask<O> wrap(PendingResult<O> input) {
        return new ChainedTask<>(
                executors,
                tag,
                null,
                TaskScheduler.defaultInput(),
                Collections.emptyList(),
                input,
                null);
    }

    public final <O> ChainedTask<O> submitDefault(Callable<O> callable) {
        return submit(callable, TaskScheduler.executorOf(executors));
    }

    public TaskFactory(TaskScheduler executors, Object tag, SchedulerTag schedulerTag) {
        this(executors, tag);
    }
}
