// Stand-in for the ads SDK's task executor: runs a callable on an Executor and gives its pending result.
package ads.client;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class TaskExecutor {
    private final Executor executor;

    public TaskExecutor(Executor executor) {
        this.executor = executor;
    }

    public <O> PendingResult<O> submit(Callable<O> callable) {
        SettableResult<O> result = new SettableResult<>();
        executor.execute(() -> {
            try {
                result.complete(callable.call());
            } catch (Exception e) {
                result.setException(e);
            }
        });
        return result;
    }
}
