// Stand-in for the analytics measurement service (not rebuilt) that AppInstanceIdTask works on.
package app.measurement.internal;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stand-in for the analytics measurement service that AppInstanceIdTask works on; no analytics
 * service is rebuilt. It holds the members the task calls: the flags, the storage with the
 * consent and the id, the logger, the app-instance-id store and the client that fetches the id.
 */
public class AppMeasurementService {
    public final Config config = new Config();
    public final Storage storage = new Storage();
    public final Logger logger = new Logger();
    public final AppInstanceIdStore appInstanceIdStore = new AppInstanceIdStore();
    /** The client that fetches the id; null while none is connected. */
    public AppInstanceIdClient client;
    /** How many fetches have been reported back. */
    public int fetchedCount;

    public Config getConfig() {
        return config;
    }

    public Storage getStorage() {
        return storage;
    }

    public Logger getLogger() {
        return logger;
    }

    public AppInstanceIdStore getAppInstanceIdStore() {
        return appInstanceIdStore;
    }

    public static AppInstanceIdClient getAppInstanceIdClient(AppMeasurementService service) {
        return service.client;
    }

    public static void onAppInstanceIdFetched(AppMeasurementService service) {
        service.fetchedCount++;
    }

    public static final class Config {
        public final Set<MeasurementFlags> enabledFlags = EnumSet.noneOf(MeasurementFlags.class);

        public boolean isFlagEnabled(MeasurementFlags flag) {
            return enabledFlags.contains(flag);
        }
    }

    public static final class Storage {
        public AppMeasurement.ConsentStatus consent = AppMeasurement.ConsentStatus.GRANTED;
        public final AtomicReference<String> appInstanceId = new AtomicReference<>();

        public AppMeasurement.ConsentStatus getConsent() {
            return consent;
        }
    }

    public static final class AppInstanceIdStore {
        public volatile String appInstanceId;

        public void setAppInstanceId(String appInstanceId) {
            this.appInstanceId = appInstanceId;
        }
    }

    /** Writes to the Android log at the level's priority. */
    public static final class Logger {
        private final Level info = new Level(Log.INFO);
        private final Level error = new Level(Log.ERROR);

        public Level getInfo() {
            return info;
        }

        public Level getError() {
            return error;
        }
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "Measurement", message);
        }

        public void log(String message, Object arg) {
            log(message + ": " + arg);
        }
    }
}
