package com.minenia.global.lib;

public final class R {
    /**
     * Both copies of app_name hold the same value; keep them equal.
     */
    public static final class string {
        public static final int app_name = 2131492903;
    }
}
