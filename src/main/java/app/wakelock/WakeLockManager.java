/*
 * Holds at most one partial wake lock in a static field, guarded by the class monitor through both
 * synchronized methods.
 */
package app.wakelock;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a night is tracked: one partial wake lock, taken at start and released
 * at stop. Taking it again while it is held, or releasing it when none is held, does nothing.
 */
public final class WakeLockManager {
    private static PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static synchronized void acquireWakeLock(Context context) {
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Replaces any lock that was created but is no longer held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sleeptracker:tracking");
        // Not reference counted, so one release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);
        // No timeout: the lock stays held until releaseWakeLock runs.
        wakeLock.acquire();
    }

    public static synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Cleared even when nothing was held, so the next acquire always builds a fresh lock.
        wakeLock = null;
    }
}
