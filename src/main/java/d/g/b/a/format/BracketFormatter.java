/*
 * Builds one bracketed line per event: time, thread, log type, short level, tag and message, each
 * in brackets, ending in a newline.
 */
package d.g.b.a.format;

import com.minenia.preff.liblog4c.LogLevel;
import com.minenia.preff.liblog4c.LogType;
import com.minenia.preff.liblog4c.LoggingEvent;

import lib.log.engine.core.util.StringBuilderProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BracketFormatter implements Formatter {
    /**
     * Fixed to Locale.US, so digits and layout do not vary with device settings.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * One Date and one SimpleDateFormat are reused per call; concurrent calls would share both,
     * which is why Dispatcher.log is synchronized.
     */
    public final Date date = new Date();

    @Override
    public String format(LoggingEvent event) {
        date.setTime(event.timestamp);
        String time = dateFormat.format(date);
        StringBuilder sb = StringBuilderProvider.Companion.obtain();
        // Example shape: "[time][main][type][L][tag][msg]\n", where L is the short name returned
        // for the event's level.
        sb.append("[")
                .append(time)
                .append("]")
                .append("[")
                .append(event.threadName)
                .append("]")
                .append("[")
                .append(LogType.getLogType(event.type))
                .append("]")
                .append("[")
                .append(LogLevel.getLevelShortName(event.logLevel))
                .append("]")
                .append("[")
                .append(event.tag)
                .append("]")
                .append("[")
                .append(event.msg)
                .append("]")
                .append("\n");
        return sb.toString();
    }
}
