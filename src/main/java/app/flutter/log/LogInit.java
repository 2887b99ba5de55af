/*
 * init must run before logging. It builds the appender, gives Log4c a dispatcher holding only that
 * appender, and then publishes the appender for awaitWriter. Until init has run, awaitWriter fails
 * with a NullPointerException. It also fails with a TimeoutException when the writer is still busy
 * after the given number of seconds.
 */
package app.flutter.log;

import android.app.Application;
import android.content.Context;

import com.minenia.preff.liblog4c.Log4c;

import d.g.b.a.appender.NativeAppender;
import d.g.b.a.dispatch.Dispatcher;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Sets up the app's log: a NativeAppender writing into the log folder, behind a Dispatcher handed
 * to Log4c. The log folder sits in a folder of its own, because the upload treats every "upload*"
 * sibling of the log folder as upload data.
 */
public final class LogInit {
    public static final String LOG_NAME = "log4c";
    // Limits handed to the native writer: hours, then megabytes per file and for the folder.
    public static final long MAX_ALIVE_HOURS = 7 * 24;
    public static final long MAX_FILE_MB = 1;
    public static final long MAX_DIR_MB = 10;

    /**
     * The appender in use, for waiting on its writer (CrashHandler); null before init.
     */
    public static volatile NativeAppender appender;

    private LogInit() {
    }

    public static void init(Application application) {
        NativeAppender nativeAppender = NativeAppender.INSTANCE
                .createBuilder(application, getLogDir(application).getAbsolutePath())
                .setLogName(LOG_NAME)
                .setMaxAliveTime(MAX_ALIVE_HOURS)
                .setMaxFileSize(MAX_FILE_MB)
                .setMaxLogDirSize(MAX_DIR_MB)
                .build();
        Log4c.init(Dispatcher.INSTANCE.createBuilder().addAppender(nativeAppender).build());
        // The field is set after Log4c.init, so a non-null appender means Log4c already holds the
        // dispatcher.
        appender = nativeAppender;
    }

    /**
     * Waits until the log writer has run everything handed to it so far: it runs its actions in
     * order on one thread, so once an empty task has run, those before it are done.
     */
    public static void awaitWriter(long seconds) throws Exception {
        // get blocks the caller for up to the given seconds. With a 2-second limit, a backlog
        // longer than that throws TimeoutException while the queued writes still go on.
        appender.executor.mLogExecutor.submit(() -> { }).get(seconds, TimeUnit.SECONDS);
    }

    /**
     * The log folder, also the "log_dir" of the upload.
     */
    public static File getLogDir(Context context) {
        // This only builds the path <filesDir>/hawk/log; no directory is created here.
        return new File(new File(context.getFilesDir(), "hawk"), "log");
    }
}
