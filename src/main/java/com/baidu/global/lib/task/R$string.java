package com.baidu.global.lib.task;

public final class R$string {
    /**
     * Same value as app_name in the other R$string classes; all refer to one string resource.
     */
    public static final int app_name = 2131492903;
}
