package com.minenia.global.lib.task;

public final class R {
    /**
     * Holds the same app_name value as the other copy; change both together.
     */
    public static final class string {
        public static final int app_name = 2131492903;
    }
}
