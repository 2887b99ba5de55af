/*
 * Static logging facade that forwards each line, with an android.util.Log level and a LogType
 * category, to a Dispatcher supplied through init. Until init has run, log, flush, upload and
 * release do nothing except print an Android error, and only while DEBUG is set. Helpers turn a
 * throwable, or the current thread's stack, into multi-line text that the exception and crash
 * methods use as the message body.
 */
package com.minenia.preff.liblog4c

import android.util.Log

import d.g.b.a.dispatch.Dispatcher
import app.logupload.UploadLogTask
import lib.log.engine.core.util.StringBuilderProvider

import java.net.UnknownHostException

object Log4c {

    /**
     * Changed only through setDebug, and read only to decide whether the missing-logger warning is
     * printed.
     */
    var DEBUG = false
        private set
    /**
     * Stays null until init; release does not clear it.
     */
    private var logger: Dispatcher? = null

    @JvmStatic
    fun a(level: Int, tag: String, message: String?, type: Int) {
        println(level, tag, message, type)
    }

    @JvmStatic
    fun init(logger: Dispatcher) {
        Log4c.logger = logger
    }
    @JvmStatic
    fun v(tag: String, message: String?) = println(Log.VERBOSE, tag, message)
    /**
     * The last argument is passed through as the dispatcher's type; v, d, i and w leave it at
     * the default 1.
     */
    @JvmStatic
    fun b(tag: String, message: String?) = println(Log.VERBOSE, tag, message, LogType.TYPE_BEHAVIOR)
    @JvmStatic
    fun m(tag: String, message: String?) = println(Log.VERBOSE, tag, message, LogType.TYPE_METHOD)
    @JvmStatic
    fun n(tag: String, message: String?) = println(Log.VERBOSE, tag, message, LogType.TYPE_NETWORK)
    @JvmStatic
    fun p(tag: String, message: String?) = println(Log.VERBOSE, tag, message, LogType.TYPE_PERMISSION)
    @JvmStatic
    fun d(tag: String, message: String?) = println(Log.DEBUG, tag, message)
    @JvmStatic
    fun i(tag: String, message: String?) = println(Log.INFO, tag, message)
    @JvmStatic
    fun w(tag: String, message: String?) = println(Log.WARN, tag, message)
    @JvmStatic
    fun e(tag: String, message: String?) = println(Log.ERROR, tag, message, LogType.TYPE_EXCEPTION)
    @JvmStatic
    fun e(tag: String, throwable: Throwable?) = println(Log.ERROR, tag, getStackTraceThrowString(throwable), LogType.TYPE_EXCEPTION)
    @JvmStatic
    fun c(tag: String, throwable: Throwable?) = println(Log.ERROR, tag, getStackTraceThrowString(throwable), LogType.TYPE_CRASH)

    @JvmStatic
    fun c(tag: String, msg: String, throwable: Throwable?) {
        // The message comes first, with the stack text starting on the next line.
        val body = """
            $msg
            ${getStackTraceThrowString(throwable)}
        """.trimIndent()
        println(Log.ERROR, tag, body, LogType.TYPE_CRASH)
    }

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable?) {
        val body = """
            $msg
            ${getStackTraceThrowString(throwable)}
        """.trimIndent()
        println(Log.ERROR, tag, body, LogType.TYPE_EXCEPTION)
    }

    @JvmStatic
    fun flush() {
        // The elvis branch handles the case where init was never called.
        logger?.flush() ?: handleLoggerNullable()

    }

    @JvmStatic
    fun upload(runnable: UploadLogTask) {
        logger?.upload(runnable) ?: handleLoggerNullable()
    }

    @JvmStatic
    fun release() {
        logger?.release() ?: handleLoggerNullable()
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        DEBUG = debug
    }

    private fun handleLoggerNullable() {
        if (DEBUG) {
            Log.e("Log4c", "logger can not be null ,must init() first")
        }
    }

    @JvmStatic
    fun println(level: Int, tag: String?, message: String?, type: Int = LogType.TYPE_CODE) {
        // Every public logging method funnels through here, so this is the single point where the
        // dispatcher is reached.
        logger?.log(level, tag, message, type) ?: handleLoggerNullable()
    }


    @JvmStatic
    fun getStackTraceThrowString(throwable: Throwable?): String {
        throwable ?: return ""
        // Nothing is logged when any cause is a failed host lookup
        var cause: Throwable? = throwable
        // Checks the throwable itself first, then each cause. For example, an IOException whose
        // cause is an UnknownHostException gives "".
        while (cause != null) {
            if (cause is UnknownHostException) {
                return ""
            }
            cause = cause.cause
        }
        val type = throwable.javaClass.simpleName
        val detailMessage = throwable.message
        // The calling thread's own builder, handed back empty: log calls come from any thread.
        val sb = StringBuilderProvider.obtain()
        // The header reads "Type:message" and prints "null" when the throwable has no message.
        sb.append("$type:$detailMessage\n")
        val stackTrace: Array<StackTraceElement>? = throwable.stackTrace
        if (!stackTrace.isNullOrEmpty()) {
            stackTrace.forEach {
                // trimIndent leaves each frame followed by one newline, so every frame sits on its
                // own line.
                sb.append(
                    """
                        $it

                    """.trimIndent()
                )
            }
            return sb.toString()
        }
        // With no stack frames, the header line is dropped too, and the result is "".
        return ""
    }

    @JvmStatic
    fun decompressAndDecryptTest(srcPath: String, dstPath: String, encryptKey: String) {
        // Passes the three arguments straight to LogNative.
        LogNative.decompressAndDecryptTest(srcPath, dstPath, encryptKey)
    }

    @JvmStatic
    fun getStackMsg(ex: String, msg: String): String {
        val thread = Thread.currentThread()
        // The stack is the caller's own thread's, taken at this call, so it includes this method's
        // frame ahead of the caller's.
        val elements: Array<StackTraceElement>? = thread.stackTrace
        // The calling thread's own builder, handed back empty: log calls come from any thread.
        val sb = StringBuilderProvider.obtain()
        // The header reads "ex:msg", followed by one frame per line as in
        // getStackTraceThrowString.
        sb.append("$ex:$msg\n")
        if (!elements.isNullOrEmpty()) {
            for (ste in elements) {
                sb.append(
                    """
                                $ste

                            """.trimIndent()
                )
            }

            return sb.toString()
        }
        // An empty stack yields "" rather than the header alone.
        return ""
    }
}
