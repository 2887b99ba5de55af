/*
 * Runs AppInstanceIdTask on its own thread against a fresh AppMeasurementService, then checks what
 * ends up in the shared reference, the id store and storage. runAndWait holds the reference's
 * monitor while it starts the task and waits on it, so the task has to notify that same monitor
 * when it finishes. The tests cover a fetch that succeeds, denied consent and a client that
 * throws.
 */
package app.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import app.common.features.ConsentGuard;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consent gate, the fetch and the wake-up of the thread that waits for the id. */
@RunWith(RobolectricTestRunner.class)
public class AppInstanceIdTaskTest {
    private final AppMeasurementService service = new AppMeasurementService();
    /**
     * Starts as "old-id" so a test can tell an id that was kept from one that was replaced or
     * cleared.
     */
    private final AtomicReference<String> ref = new AtomicReference<>("old-id");

    /** Waits on the reference as a caller does, while the task runs on another thread. */
    private void runAndWait() throws InterruptedException {
        long start = System.nanoTime();
        // The monitor is taken before the thread starts, so the task cannot notify before wait()
        // is reached; it only gets the lock once wait releases it.
        synchronized (ref) {
            new Thread(new AppInstanceIdTask(service, ref, new AppInstanceIdRequest())).start();
            ref.wait(10000);
        }
        // The wait allows 10 s but this check allows only 5 s, so a run that ends because the wait
        // timed out fails here.
        assertTrue("woken by the task", System.nanoTime() - start < 5_000_000_000L);
    }

    @Test
    public void withConsentOrCheckOffFetchesAndStoresTheId() throws Exception {
        // The client reads fetchedCount when it is called, so the first fetch gives "id-0" and the
        // second "id-1"; the count is raised only after the client answers.
        service.client = request -> "id-" + service.fetchedCount;
        service.storage.consent = AppMeasurement.ConsentStatus.DENIED;
        // The flag is off, so denied consent does not stop the fetch.
        runAndWait();
        assertEquals("id-0", ref.get());

        service.config.enabledFlags.add(MeasurementFlags.STORAGE_CONSENT_CHECK);
        service.storage.consent = AppMeasurement.ConsentStatus.GRANTED;
        runAndWait();
        assertEquals("id-1", ref.get());
        assertEquals("id-1", service.appInstanceIdStore.appInstanceId);
        assertEquals("id-1", service.storage.appInstanceId.get());
        assertEquals(2, service.fetchedCount);
    }

    @Test
    public void deniedConsentClearsTheIdWithoutFetching() throws Exception {
        // The denied case turns on ConsentGuard as well as the storage consent flag.
        ConsentGuard.enabled = true;
        service.config.enabledFlags.add(MeasurementFlags.STORAGE_CONSENT_CHECK);
        service.storage.consent = AppMeasurement.ConsentStatus.DENIED;
        service.appInstanceIdStore.appInstanceId = "old-id";
        service.storage.appInstanceId.set("old-id");
        service.client = request -> {
            throw new AssertionError("fetched without consent");
        };
        runAndWait();
        // Denial sets the reference to null instead of leaving "old-id", and the waiter is still
        // woken in time.
        assertNull(ref.get());
        assertNull(service.appInstanceIdStore.appInstanceId);
        assertNull(service.storage.appInstanceId.get());
        assertEquals(0, service.fetchedCount);
    }

    @Test
    public void failedFetchKeepsTheEarlierId() throws Exception {
        service.client = request -> {
            throw new RemoteException("service died");
        };
        runAndWait();
        assertEquals("old-id", ref.get());
        // A client that throws leaves fetchedCount at 0, so only a fetch that returns is counted.
        assertEquals(0, service.fetchedCount);
    }
}
