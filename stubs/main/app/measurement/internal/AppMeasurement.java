package app.measurement.internal;

/** Stand-in for the analytics library's AppMeasurement: only its consent status. */
public final class AppMeasurement {
    public enum ConsentStatus {
        GRANTED,
        DENIED;

        public boolean isAllowed() {
            return this == GRANTED;
        }
    }
}
