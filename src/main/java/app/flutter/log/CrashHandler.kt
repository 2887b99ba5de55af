/*
 * There is a single instance, made lazily through the companion, and it receives crashes only
 * after install(). uncaughtException records the crash, flushes, then waits, so the wait also
 * covers the flush. The previous handler runs in finally, so a failing step never swallows the
 * crash.
 */
package app.flutter.log

import com.minenia.preff.liblog4c.Log4c

/**
 * The default uncaught-exception handler: writes the crash to the log, waits (a bounded time) for
 * the log writer to put it in the file, then hands the crash on to the handler it replaced.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun install() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // The identity check stops a second install() from storing this handler as its own
        // previous handler, which would make it call itself.
        if (current !== this) {
            previous = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            Log4c.c(TAG, throwable)
            Log4c.flush()
            // Before LogInit.init, appender is null, so this wait throws a NullPointerException
            // that the catch absorbs.
            LogInit.awaitWriter(WAIT_SECONDS)
        } catch (e: Exception) {
            // Waiting failed or timed out: the crash still goes on to the previous handler.
        } finally {
            previous?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val TAG = "CrashHandler"
        private const val WAIT_SECONDS = 2L
        val instance: CrashHandler by lazy { CrashHandler() }
    }
}
