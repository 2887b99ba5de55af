package com.minenia.global.lib.task;

/**
 * Holds the same app_name value as the other copy; change both together.
 */
public final class R$string {
    public static final int app_name = 2131492903;
}
