/*
 * Loads the native library named baiduprotect_sdk when the class is first initialized. It declares
 * ten static native methods with one parameter shape, an int index, a tag object and varargs. They
 * differ only in return type: one for each of the eight Java primitives, plus Object and void.
 */
package com.baidu.protect.sdk;

import app.alreto.ExceptionReporter;

public class A {

    static {
        try {
            // The static initializer runs once, before any of the native methods below can be
            // called.
            System.loadLibrary("baiduprotect_sdk");
        }catch (Exception e) {
            ExceptionReporter.reportException(e, "com/baidu/protect/sdk/A", "<clinit>");
            e.printStackTrace();
        }
    }

    public static native Object L(int jniIndex, Object tag, Object... args);

    public static native void V(int jniIndex, Object tag, Object... args);

    public static native int I(int jniIndex, Object tag, Object... args);

    public static native short S(int jniIndex, Object tag, Object... args);

    public static native long J(int jniIndex, Object tag, Object... args);

    public static native char C(int jniIndex, Object tag, Object... args);

    public static native byte B(int jniIndex, Object tag, Object... args);

    public static native boolean Z(int jniIndex, Object tag, Object... args);

    public static native float F(int jniIndex, Object tag, Object... args);

    public static native double D(int jniIndex, Object tag, Object... args);

}
