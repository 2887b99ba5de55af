/*
 * Turns one event into the text an appender writes.
 */
package d.g.b.a.format;

import com.minenia.preff.liblog4c.LoggingEvent;

public interface Formatter {
    String format(LoggingEvent event);
}
