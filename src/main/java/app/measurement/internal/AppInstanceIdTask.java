/*
 * Fetches an app instance id on a worker thread and hands it back through a shared reference that
 * another thread waits on. While holding the reference's monitor, it first checks storage consent
 * when both the feature guard and the config flag are on, clearing the id everywhere if consent is
 * denied. Otherwise it asks the client for the id, saves a non-null result, and calls
 * onAppInstanceIdFetched. The finally block notifies waiters on every exit, including the early
 * return and a RemoteException.
 */
package app.measurement.internal;

import android.os.RemoteException;

import app.common.features.ConsentGuard;

import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceIdTask implements Runnable {

    public final AppMeasurementService service;
    /**
     * The raw reference is both the result slot read by the waiting thread and the lock it waits
     * on.
     */
    public final AtomicReference appInstanceIdRef;
    public final AppInstanceIdRequest request;

    public AppInstanceIdTask(AppMeasurementService service, AtomicReference appInstanceIdRef, AppInstanceIdRequest request) {
        this.service = service;
        this.appInstanceIdRef = appInstanceIdRef;
        this.request = request;
    }

    @Override
    public final void run() {
        // The monitor must be held here because calling notify without owning it throws
        // IllegalMonitorStateException.
        synchronized (appInstanceIdRef) {
            try {
                    if (ConsentGuard.isEnabled()
                            && service.getConfig().isFlagEnabled(MeasurementFlags.STORAGE_CONSENT_CHECK)) {
                        AppMeasurement.ConsentStatus consent = service.getStorage().getConsent();
                        if (!consent.isAllowed()) {
                            service.getLogger().getInfo()
                                    .log("Analytics storage consent denied; will not get app instance id");
                            // All three places are cleared so the waiter gets null rather than a
                            // stale id.
                            service.getAppInstanceIdStore().setAppInstanceId(null);
                            service.getStorage().appInstanceId.set(null);
                            appInstanceIdRef.set(null);
                            return;
                        }
                    }
                AppInstanceIdClient client =
                            AppMeasurementService.getAppInstanceIdClient(service);
                    // With no client, the reference keeps its previous value and
                    // onAppInstanceIdFetched is skipped.
                    if (client == null) {
                        service.getLogger().getError()
                                .log("Failed to get app instance id");
                    } else {
                        appInstanceIdRef.set(client.getAppInstanceId(request));
                        String appInstanceId = (String) appInstanceIdRef.get();
                        // A null id still reaches the waiter through the reference, but the stored
                        // copies keep their old values.
                        if (appInstanceId != null) {
                            (service.getAppInstanceIdStore())
                                    .setAppInstanceId(appInstanceId);
                            (service.getStorage().appInstanceId)
                                    .set(appInstanceId);
                        }
                        AppMeasurementService.onAppInstanceIdFetched(service);
                    }
                } catch (RemoteException e) {
                    service.getLogger().getError()
                            .log("Failed to get app instance id", e);
                } finally {
                    // Wake the thread waiting on the reference for the result
                    appInstanceIdRef.notify();
                }
        }
    }
}
