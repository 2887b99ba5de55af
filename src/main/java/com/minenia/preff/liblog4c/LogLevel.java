/*
 * Maps an android.util.Log priority to one letter through a switch over the Log constants;
 * Log.VERBOSE has no case of its own and reaches the default along with any unknown value.
 */
package com.minenia.preff.liblog4c;

import android.util.Log;

/**
 * One-letter names of the android.util.Log priorities, as the formatters print them.
 */
public final class LogLevel {
    /**
     * Any value outside VERBOSE..ASSERT falls back to "V", like LogType falls back to its first tag.
     */
    public static final String getLevelShortName(int priority) {
        switch (priority) {
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            case Log.ASSERT:
                return "A";
            default:
                return "V";
        }
    }
}
