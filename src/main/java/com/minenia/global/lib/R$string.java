package com.minenia.global.lib;

/**
 * Both copies of app_name hold the same value; keep them equal.
 */
public final class R$string {
    public static final int app_name = 2131492903;
}
