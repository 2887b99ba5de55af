// Stand-in for the ads SDK's callable that runs a TaskRequest and gives null.
package ads.client;

import java.util.concurrent.Callable;

public final class TaskRequestCallable implements Callable<Object> {
    private final TaskRequest request;

    public TaskRequestCallable(TaskRequest request) {
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        request.run();
        return null;
    }
}
