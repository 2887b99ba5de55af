/*
 * Wraps a native logging library reached through JNI. The first constructed instance loads the
 * library and records the result in the static flag isLibLoad, and then each instance asks the
 * native side for a handle that it keeps in ptr. Every instance operation (write, flush, limits,
 * release) runs only when the library is loaded and ptr is non-zero, and it catches and logs an
 * Exception through android.util.Log instead of passing it on. The debug switch and the file
 * decompress-and-decrypt routine are static and go through Companion, which uses the same flag.
 * Release should come last, because it zeroes ptr and turns later calls into no-ops.
 */
package com.minenia.preff.liblog4c;

import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LogNative {

    /**
     * Static entry points that read the outer isLibLoad flag, so they do nothing until some
     * LogNative constructor has loaded the library.
     */
    public static final class Companion {

        private final void decompressAndDecryptNative(String srcPath, String dstPath, String encryptKey) {
            LogNative.decompressAndDecryptNative(srcPath, dstPath, encryptKey);
        }

        /**
         * 解密并解压数据文件
         *
         * @param srcPath    压缩加密的数据文件
         * @param dstPath    解压解密后输出的文件
         * @param encryptKey 加密的key
         */
        public final void decompressAndDecryptTest(String srcPath, String dstPath, String encryptKey) {
            // These checks throw on a null argument before the library flag is even read.
            Intrinsics.checkParameterIsNotNull(srcPath, "srcPath");
            Intrinsics.checkParameterIsNotNull(dstPath, "dstPath");
            Intrinsics.checkParameterIsNotNull(encryptKey, "encryptKey");
            // If the library failed to load, the call is skipped without any log, so dstPath is
            // not produced and the caller gets no signal.
            if (isLibLoad()) {
                try {
                    decompressAndDecryptNative(srcPath, dstPath, encryptKey);
                } catch (Exception e) {
                    Log.e(LogNative.TAG, "release exception: " + e.getMessage());
                }
            }
        }

        public final boolean isLibLoad() {
            return LogNative.isLibLoad;
        }

        private final void setDebug(boolean debug) {
            if (isLibLoad()) {
                try {
                    setDebugNative(debug);
                } catch (Exception e) {
                    Log.e(LogNative.TAG, "release exception: " + e.getMessage());
                }
            }
        }

        private final void setDebugNative(boolean debug) {
            LogNative.setDebugNative(debug);
        }

        private final void setLibLoad(boolean isLibLoad) {
            LogNative.isLibLoad = isLibLoad;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Only bit 0x80 of defaultsMask is read, and the other arguments pass through unchanged; for
     * example, mask 0x80 with debug true gives debug false.
     */
    public LogNative(String cacheDir, int bufferSize, String logDir, String prefix, boolean compress, boolean encrypt, String encryptKey, boolean debug, int defaultsMask, DefaultConstructorMarker marker) {
        // defaultsMask 的 0x80 位表示 debug 取默认值 false
        this(cacheDir, bufferSize, logDir, prefix, compress, encrypt, encryptKey, (defaultsMask & 0x80) != 0 ? false : debug);
    }

    public LogNative(String cacheDir, int bufferSize, String logDir, String prefix, boolean compress, boolean encrypt, String encryptKey, boolean debug) {
        Intrinsics.checkParameterIsNotNull(cacheDir, "cacheDir");
        Intrinsics.checkParameterIsNotNull(logDir, "logDir");
        // A successful load is shared by all later instances, which skip loadLib. After a failed
        // load, every new construction tries again.
        if (!isLibLoad) {
            loadLib();
        }
        // Debug mode is set through a static native method before the handle is created, so it
        // does not depend on this instance's ptr.
        Companion.setDebug(debug);
        init(cacheDir, bufferSize, logDir, prefix, compress, encrypt, encryptKey);
    }

    private final void init(String cacheDir, int maxSize, String logDir, String prefix, boolean compress, boolean encrypt, String encryptKey) {
        if (isLibLoad) {
            try {
                // If initNative throws, ptr keeps its default 0, and every later instance method
                // on this object does nothing.
                ptr = initNative(cacheDir, maxSize, logDir, prefix, compress, encrypt, encryptKey);
            } catch (Exception e) {
                Log.e(TAG, "LogNative init exception: " + e.getMessage());
            }
        }
    }

    private final native long initNative(String cacheDir, int bufferSize, String logDir, String prefix, boolean compress, boolean encrypt, String encryptKey);

    /**
     * Sets the static flag on both outcomes. A missing or unloadable library is logged, not
     * thrown, so construction still completes.
     */
    private final void loadLib() {
        try {
            System.loadLibrary("log4c-lib");
            isLibLoad = true;
        } catch (UnsatisfiedLinkError e) {
            isLibLoad = false;
            Log.e(TAG, "Load own dictionary UnsatisfiedLinkError");
        } catch (Exception e) {
            isLibLoad = false;
            Log.e(TAG, "Load own dictionary error");
        }
    }

    private final native void releaseNative(long handle);

    private final native void flushSyncNative(long handle);

    private final native void flushAsyncNative(long handle);

    /**
     * 解密并解压数据文件
     *
     * @param srcPath    压缩加密的数据文件
     * @param dstPath    解压解密后输出的文件
     * @param encryptKey 加密的key
     */
    public static native void decompressAndDecryptNative(String srcPath, String dstPath, String encryptKey);

    /**
     * Static form of Companion.decompressAndDecryptTest, as Log4c calls it.
     */
    public static void decompressAndDecryptTest(String srcPath, String dstPath, String encryptKey) {
        Companion.decompressAndDecryptTest(srcPath, dstPath, encryptKey);
    }

    private final native void setMaxAliveTimeNative(long handle, long hours);

    private final native void setFileMaxSizeNative(long handle, long sizeMb);

    private final native void setMaxLogDirSizeNative(long handle, long sizeMb);

    public static native void setDebugNative(boolean debug);

    private final native void writeNative(long handle, String log);

    public final void release() {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    releaseNative(handle);
                    // ptr is cleared only after releaseNative returns normally, so a second
                    // release finds 0 and does nothing. If releaseNative throws, the old handle
                    // stays in ptr.
                    ptr = 0;
                } catch (Exception e) {
                    Log.e(TAG, "release exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Requires a non-null log. A message passed before a handle exists or after release is dropped
     * without notice.
     */
    public final void write(String log) {
        Intrinsics.checkParameterIsNotNull(log, "log");
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    writeNative(handle, log);
                } catch (Exception e) {
                    Log.e(TAG, "write exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Uses the same guards as write. LogSingleThreadExecutor calls this before copying files for
     * upload, and it calls flushAsync for plain flush actions.
     */
    public final void flushSync() {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    flushSyncNative(handle);
                } catch (Exception e) {
                    Log.e(TAG, "flush sync exception: " + e.getMessage());
                }
            }
        }
    }

    public final void flushAsync() {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    flushAsyncNative(handle);
                } catch (Exception e) {
                    Log.e(TAG, "flush async exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * The value goes to the native side without a range check, so zero or negative hours are
     * passed as given; the same holds for the two size setters below.
     */
    public final void setMaxAliveTime(long hours) {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    setMaxAliveTimeNative(handle, hours);
                } catch (Exception e) {
                    Log.e(TAG, "setMaxAliveTime exception: " + e.getMessage());
                }
            }
        }
    }

    public final void setFileMaxSize(long sizeMb) {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    setFileMaxSizeNative(handle, sizeMb);
                } catch (Exception e) {
                    Log.e(TAG, "setFileMaxSize exception: " + e.getMessage());
                }
            }
        }
    }

    public final void setMaxLogDirSize(long sizeMb) {
        if (isLibLoad) {
            long handle = ptr;
            if (handle != 0) {
                try {
                    setMaxLogDirSizeNative(handle, sizeMb);
                } catch (Exception e) {
                    Log.e(TAG, "setMaxLogDirSize exception: " + e.getMessage());
                }
            }
        }
    }

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "LogNative";
    /**
     * Static, so a single load result serves every instance and Companion; it is written by
     * loadLib and Companion.setLibLoad.
     */
    public static boolean isLibLoad;
    /**
     * Native handle returned by initNative. The value 0 means there is no handle, either because
     * init did not run or threw, or because release has completed.
     */
    public long ptr;
}
