// Stand-in for the ads SDK's settable result: a CompletableFuture that setException fails.
package ads.client;

import java.util.concurrent.CompletableFuture;

public class SettableResult<V> extends CompletableFuture<V> implements PendingResult<V> {
    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }
}
