/*
 * Moves all logging work onto one worker thread. submitTask queues an Action, and the worker
 * dispatches on its type to write, flush, release or upload through the held LogNative. The queue
 * is bounded by the constructor's size, and when it is full the oldest queued action is dropped to
 * admit the new one, so under load early messages are lost and the caller is not blocked. Release
 * clears mLogNative, so later actions skip their native calls. Uploads are sent on a second single
 * thread that is created when first needed, so sending files does not occupy the logging thread.
 */
package com.minenia.preff.liblog4c;

import kotlin.jvm.internal.DefaultConstructorMarker;

import d.g.b.a.action.Action;
import d.g.b.a.action.UploadAction;
import app.logupload.UploadLogTask;
import lib.log.engine.core.util.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class LogSingleThreadExecutor {
    public final static String LOG_UPLOAD_DIR = "upload";
    public static final Companion Companion = new Companion(null);
    public LogNative mLogNative;
    /**
     * One core thread and a maximum of one thread keep actions in submission order and never run
     * two at once.
     */
    public final ThreadPoolExecutor mLogExecutor;
    /**
     * Assigned only inside doUploadLog, which runs on the logging thread, so it is created at most
     * once by that path and reused afterwards.
     */
    public ExecutorService mUploadExecutor;

    public LogSingleThreadExecutor(LogNative logNativeInstance, int threadPoolQueueSize) {
        mLogNative = logNativeInstance;
        // threadPoolQueueSize must be at least 1, because LinkedBlockingQueue throws
        // IllegalArgumentException for a smaller capacity.
        mLogExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(threadPoolQueueSize));
        // For example, with a queue size of 2, one action running and A and B waiting, submitting
        // C drops A and queues C.
        mLogExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public final void submitTask(Action action) {
        try {
            mLogExecutor.execute(() -> doAction(action));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    private void doAction(Action action) {
        // Null actions and actions whose isReady returns false are dropped, and so are types other
        // than the four handled below.
        if (action != null && action.isReady()) {
            if (action.getType() == Action.Type.WRITE) {
                doWriteLog(action);
            } else if (action.getType() == Action.Type.FLUSH) {
                doFlushLog(action);
            } else if (action.getType() == Action.Type.RELEASE) {
                doReleaseLog(action);
            } else if (action.getType() == Action.Type.UPLOAD) {
                doUploadLog(action);
            }
        }
    }

    private void doWriteLog(Action action) {
        String text = action.text;
        if (text != null) {
            LogNative logNativeInstance = mLogNative;
            if (logNativeInstance != null) {
                logNativeInstance.write(text);
            }
        }
    }

    private void doFlushLog(Action action) {
        LogNative logNativeInstance = mLogNative;
        if (logNativeInstance != null) {
            logNativeInstance.flushAsync();
        }
    }

    private void doReleaseLog(Action action) {
        LogNative logNativeInstance = mLogNative;
        if (logNativeInstance != null) {
            logNativeInstance.release();
        }
        // Cleared even when it was already null. From then on, write, flush and the flush step of
        // upload are skipped.
        mLogNative = null;
    }

    private void doUploadLog(Action action) {
        LogNative logNativeInstance = mLogNative;
        if (logNativeInstance != null) {
            // The synchronous flush happens before any file in the log directory is deleted,
            // listed or copied.
            logNativeInstance.flushSync();
        }
        if (action instanceof UploadAction) {
            UploadLogTask uploadTask = ((UploadAction) action).getUploadTask();
            // The task's tag serves as the log directory path. Without a task or a tag, the action
            // ends after the flush.
            String logPath = uploadTask != null ? uploadTask.getTag() : null;
            if (uploadTask != null && logPath != null) {
                // 过期时间（毫秒）
                long expiredTime = uploadTask.getTime() * 60 * 60 * 1000;

                // 遍历删除日志文件
                File logDir = new File(logPath);
                // getTime counts hours here; for example, 24 gives 24*60*60*1000 = 86,400,000 ms.
                // A result of 0 or less skips deletion entirely.
                if (expiredTime > 0) {
                    final long currentTime = System.currentTimeMillis();
                    // listFiles returns null when the path is not a readable directory, and this
                    // case is treated like an empty directory.
                    File[] logFileList = logDir.listFiles();
                    if (logFileList != null && logFileList.length != 0) {
                        for (File file : logFileList) {
                            // 删除过期日志
                            if (currentTime - file.lastModified() > expiredTime) {
                                FileUtils.delete(file);
                            }
                        }
                    }
                }

                // 创建 upload logDir 目录
                String uploadDirPath = logDir.getParent() + File.separator + LOG_UPLOAD_DIR + "_" + logDir.getName();
                // The copy target is a sibling of the log directory; for example, a logPath of
                // a/logs gives a/upload_logs.
                FileUtils.createDir(uploadDirPath);
                // 数据上传，拷贝上传的文件到 upload logDir
                if (FileUtils.copyDir(logPath, uploadDirPath)) {
                    if (mUploadExecutor == null) {
                        mUploadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                            @Override
                            public Thread newThread(Runnable r) {
                                final ThreadGroup group = Thread.currentThread().getThreadGroup();
                                // Threads are named, made non-daemon and set to normal priority,
                                // because a new Thread otherwise inherits those settings from the
                                // thread that creates it.
                                Thread thread = new Thread(group, r, "log4c-thread-send-log", 0);
                                if (thread.isDaemon()) {
                                    thread.setDaemon(false);
                                }
                                if (thread.getPriority() != Thread.NORM_PRIORITY) {
                                    thread.setPriority(Thread.NORM_PRIORITY);
                                }
                                return thread;
                            }
                        });
                    }

                    // 遍历拷贝的上传日志的文件
                    File uploadFileDir = new File(uploadDirPath);
                    File[] uploadFileList = uploadFileDir.listFiles();
                    if (uploadFileList != null && uploadFileList.length != 0) {
                        // 按文件名升序排序
                        if (uploadFileList.length > 1) {
                            // String.compareTo compares character by character, so for example
                            // log10 sorts before log2.
                            Arrays.sort(uploadFileList, (left, right) -> {
                                String name1 = left.getName();
                                String name2 = right.getName();
                                return name1.compareTo(name2);
                            });
                        }

                        for (File file : uploadFileList) {
                            // Each copy is paired with the same-named file in the original
                            // directory. Its modification time is read now, before the upload
                            // runs, and it is 0 if that file no longer exists.
                            final String logFilePath = logPath + File.separator + file.getName();
                            final long lastModified = new File(logFilePath).lastModified();

                            if (mUploadExecutor != null) {
                                // The runnables set fields on the same UploadLogTask and then run
                                // it. They execute one at a time, in sorted order, on the single
                                // upload thread.
                                mUploadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadTask.setUploadFile(file);
                                        uploadTask.setLogFilePath(logFilePath);
                                        uploadTask.setLastModified(lastModified);
                                        uploadTask.run();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
