// Stand-in for the ads SDK's pending result of a task.
package ads.client;

import java.util.concurrent.Future;

public interface PendingResult<O> extends Future<O> {
}
