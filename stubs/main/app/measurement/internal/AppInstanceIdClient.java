// Stand-in for the analytics service (not rebuilt): the remote client that answers the app-instance id.
package app.measurement.internal;

import android.os.RemoteException;

/** Stand-in for the analytics service's remote client that answers the app-instance id. */
public interface AppInstanceIdClient {
    String getAppInstanceId(AppInstanceIdRequest request) throws RemoteException;
}
