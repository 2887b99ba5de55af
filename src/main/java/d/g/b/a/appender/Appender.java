/*
 * Sink contract: accept events, and support flush and release.
 */
package d.g.b.a.appender;

import com.minenia.preff.liblog4c.LoggingEvent;

public interface Appender {
    void append(LoggingEvent event);

    void flush();

    void release();
}
