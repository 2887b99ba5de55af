/*
 * Filter contract: returning false makes AbsAppender drop the event.
 */
package d.g.b.a.intercept;

import com.minenia.preff.liblog4c.LoggingEvent;

public interface Interceptor {
    boolean intercept(LoggingEvent event);
}
