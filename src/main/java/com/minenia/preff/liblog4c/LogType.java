/*
 * Maps a numeric log category to the tag string used for it.
 */
package com.minenia.preff.liblog4c;

public final class LogType {
    /**
     * Every member is static, so this instance carries no state.
     */
    public static final LogType INSTANCE = new LogType();
    public static final int TYPE_CODE = 1;
    public static final int TYPE_METHOD = 2;
    public static final int TYPE_BEHAVIOR = 3;
    public static final int TYPE_EXCEPTION = 4;
    public static final int TYPE_NETWORK = 5;
    public static final int TYPE_PERMISSION = 6;
    public static final int TYPE_CRASH = 7;

    /**
     * Example: 5 gives "network". Any value outside 1 to 7, such as 0, falls to the default and
     * gives "code", the same tag as TYPE_CODE.
     */
    public static final String getLogType(int type) {
        String logTag;
        switch (type) {
            case TYPE_CODE:
                logTag = "code";
                break;
            case TYPE_METHOD:
                logTag = "method";
                break;
            case TYPE_BEHAVIOR:
                logTag = "behavior";
                break;
            case TYPE_EXCEPTION:
                logTag = "exception";
                break;
            case TYPE_NETWORK:
                logTag = "network";
                break;
            case TYPE_PERMISSION:
                logTag = "permission";
                break;
            case TYPE_CRASH:
                logTag = "crash";
                break;
            default:
                logTag = "code";
                break;

        }

        return logTag;
    }
}
