package app.common.features;

/** Stand-in for the analytics consent feature switch that AppInstanceIdTask asks first. */
public final class ConsentGuard {
    public static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }
}
