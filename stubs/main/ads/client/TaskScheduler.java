// Stand-in for the ads SDK's task scheduler: the executor its tasks run on by default, and the input of
// a first task (a result already set, to null).
package ads.client;

public class TaskScheduler {
    private final TaskExecutor executor;

    public TaskScheduler(TaskExecutor executor) {
        this.executor = executor;
    }

    public static PendingResult<Void> defaultInput() {
        SettableResult<Void> input = new SettableResult<>();
        input.complete(null);
        return input;
    }

    public static TaskExecutor executorOf(TaskScheduler scheduler) {
        return scheduler.executor;
    }
}
