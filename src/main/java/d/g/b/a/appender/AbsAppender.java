/*
 * Shared appender pipeline: append runs every interceptor, formats a surviving event into
 * event.formattedMsg, then passes it to the subclass's write. Flush and release do nothing here,
 * so subclasses add their own work.
 */
package d.g.b.a.appender;

import com.minenia.preff.liblog4c.LoggingEvent;

import d.g.b.a.format.DefaultFormatter;
import d.g.b.a.format.Formatter;
import d.g.b.a.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAppender implements Appender {

    public final List<Interceptor> interceptors = new ArrayList<Interceptor>();
    public Formatter formatter = new DefaultFormatter();
    /**
     * Chunk length in characters; NativeAppender splits longer formatted messages at this size.
     */
    public int maxLength = 4096;

    @Override
    public void append(LoggingEvent event) {
        // the event is dropped if any interceptor rejects it
        boolean isIntercepted = false;
        // Every interceptor is still called after one has rejected, so later interceptors see the
        // event regardless.
        for (Interceptor interceptor : interceptors) {
            if (!interceptor.intercept(event)) {
                isIntercepted = true;
            }
        }
        if (isIntercepted) {
            return;
        }
        // A null formatter leaves formattedMsg null and write still runs; NativeAppender then
        // writes nothing.
        event.formattedMsg = formatter != null ? formatter.format(event) : null;
        write(event);
    }

    public abstract void write(LoggingEvent event);

    @Override
    public void release() {
    }

    @Override
    public void flush() {
    }

    /**
     * An empty list is skipped; a null list would throw on isEmpty.
     */
    public final void addInterceptors(List<Interceptor> interceptors) {
        if (!interceptors.isEmpty()) {
            this.interceptors.addAll(interceptors);
        }
    }

    public final void setFormatter(Formatter formatter) {
        this.formatter = formatter;
    }



}
