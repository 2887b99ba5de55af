package app.measurement.internal;

/** Stand-in for the analytics service's feature flags: the one AppInstanceIdTask reads. */
public enum MeasurementFlags {
    STORAGE_CONSENT_CHECK
}
