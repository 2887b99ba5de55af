/*
 * Formats an event as "time /thread/type/level/tag: msg" plus a newline, using the device locale
 * for the timestamp.
 */
package d.g.b.a.format;

import com.minenia.preff.liblog4c.LogLevel;
import com.minenia.preff.liblog4c.LogType;
import com.minenia.preff.liblog4c.LoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DefaultFormatter implements Formatter {

    /**
     * Locale.getDefault is read once at construction; later locale changes are not picked up.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public final Date date = new Date();

    public DefaultFormatter() {
        // The value is overwritten by every format call.
        date.setTime(System.currentTimeMillis());
    }


    @Override
    public String format(LoggingEvent event) {
        // The Date is shared and mutated here, so this formatter must not be used by two threads
        // at once.
        date.setTime(event.timestamp);
        String format = "%s /%s/%s/%s/%s: %s\n";
        Object[] values = new Object[]{
                dateFormat.format(date),
                event.threadName,
                LogType.getLogType(event.type),
                LogLevel.getLevelShortName(event.logLevel),
                event.tag,
                event.msg
        };
        return String.format(format, values);
    }
}
