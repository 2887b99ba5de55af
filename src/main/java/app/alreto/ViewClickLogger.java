package app.alreto;

import android.view.View;

import com.minenia.preff.liblog4c.Log4c;

public class ViewClickLogger {

    /**
     * Logs the id of a clicked view.
     */
    public static void logClick(final View view) {
        // A view with no id (-1) is logged as "ffffffff".
        Log4c.b("MethodHandleAsm", "onClick()" + "..." + "view id: " + Integer.toHexString(view.getId()));
    }
}
