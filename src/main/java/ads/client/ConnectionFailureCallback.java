/*
 * Turns a connection failure into a failed result: any reported ConnectionStatus completes the
 * SettableResult with a generic RuntimeException, dropping the status details.
 */
package ads.client;

import ads.common.ConnectionStatus;
import ads.common.internal.ConnectionClient;

public final class ConnectionFailureCallback implements ConnectionClient.FailureListener {

    public final SettableResult completer;

    public ConnectionFailureCallback(ConnectionCache cache, SettableResult completer) {
        this.completer = completer;
    }

    @Override
    public final void onConnectionFailed(ConnectionStatus result) {
        completer.setException(new RuntimeException("Connection failed."));
    }
}
