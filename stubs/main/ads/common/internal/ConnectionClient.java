// Stand-in for the ads SDK's service-connection client: its connection-failure listener.
package ads.common.internal;

import ads.common.ConnectionStatus;

public final class ConnectionClient {
    public interface FailureListener {
        void onConnectionFailed(ConnectionStatus status);
    }
}
