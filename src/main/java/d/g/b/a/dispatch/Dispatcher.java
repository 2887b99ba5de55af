/*
 * Fans each log call out to a fixed set of appenders built once. The Builder requires at least one
 * appender; log wraps the arguments in a pooled LoggingEvent, gives it to every appender in
 * insertion order and recycles it afterwards. flush, release and upload loop over the same list,
 * and upload reaches only NativeAppender instances. After release the list is empty, so later
 * calls reach no appender.
 */
package d.g.b.a.dispatch;

import com.minenia.preff.liblog4c.LoggingEvent;

import d.g.b.a.appender.AbsAppender;
import d.g.b.a.appender.Appender;
import d.g.b.a.appender.NativeAppender;
import app.logupload.UploadLogTask;

import java.util.ArrayList;
import java.util.List;

public final class Dispatcher {

    public final List<Appender> appenders = new ArrayList<Appender>();

    public final static Factory INSTANCE = new Factory();

    public static final class Factory {
        public final Builder createBuilder() {
            return new Builder();
        }
    }

    public static final class Builder {

        /**
         * Accepts only AbsAppender, so every appender gets interceptor and formatter handling.
         */
        public final List<Appender> appenders = new ArrayList<Appender>();

        public final Builder addAppender(AbsAppender absAppender) {
            this.appenders.add(absAppender);
            return this;
        }

        /**
         * An empty builder throws IllegalArgumentException here rather than yielding a dispatcher
         * that logs nothing.
         */
        public final Dispatcher build() {
            if (appenders.isEmpty()) {
                throw new IllegalArgumentException("Logger must have at lest one AbsAppender");
            }
            return new Dispatcher(this);
        }

        public final List<Appender> getAppenders() {
            return appenders;
        }

    }

    public Dispatcher(Dispatcher.Builder builder) {
        addAppenders(builder.getAppenders());
    }

    public final void addAppenders(List<? extends Appender> logAppenders) {
        if (!logAppenders.isEmpty()) {
            appenders.addAll(logAppenders);
        }
    }

    public final void flush() {
        for (Appender appender : appenders) {
            appender.flush();
        }
    }

    // Synchronized: log calls come from any thread, and the appenders' formatters reuse one date
    // formatter each, which must not be used by two calls at once.
    public final synchronized void log(int logLevel, String tag, String msg, int type) {
        // The event is recycled once every appender has had it, so appenders must finish with it
        // inside append.
        LoggingEvent event = LoggingEvent.Companion.obtain(logLevel, tag, msg, type);
        for (Appender appender : appenders) {
            appender.append(event);
        }
        event.recycle();
    }


    /**
     * Each appender is released before the list is cleared; any later log, flush or upload call
     * does nothing.
     */
    public final void release() {
        for (Appender appender : appenders) {
            appender.release();
        }
        appenders.clear();
    }

    /**
     * The same task object is passed to each NativeAppender, so the first one to see a null tag
     * sets it for the rest.
     */
    public final void upload(UploadLogTask runnable) {
        for (Appender appender : appenders) {
            if (appender instanceof NativeAppender) {
                ((NativeAppender) appender).upload(runnable);
            }
        }
    }
}
