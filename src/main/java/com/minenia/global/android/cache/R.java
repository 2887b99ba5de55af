package com.minenia.global.android.cache;

public final class R {
    public static final class string {
        /**
         * Same value as app_name in the other R.string classes; all refer to one string resource.
         */
        public static final int app_name = 2131492903;
    }
}
