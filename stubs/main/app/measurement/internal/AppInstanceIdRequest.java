package app.measurement.internal;

/** Stand-in for the analytics service's request for the app-instance id; it carries nothing here. */
public final class AppInstanceIdRequest {
}
