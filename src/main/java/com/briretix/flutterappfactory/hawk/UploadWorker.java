/*
 * Background WorkManager job that uploads log files. It looks beside the given log directory for
 * sibling folders whose names start with "upload", sends each file in them to the given url, and
 * deletes each file once it is sent. The outcome drives a retry counter kept in AppsCache, which
 * decides whether WorkManager is told success, retry or failure.
 */
package com.briretix.flutterappfactory.hawk;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.flutter.log.LogUploadRequest;
import lib.log.engine.core.util.FileUtils;
import app.cache.preference.AppsCache;
import app.net.http.RequestClient;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class UploadWorker extends Worker {

    public UploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(workerParams, "workerParams");
    }

    @Override
    public ListenableWorker.Result doWork() {
        String url = getInputData().getString("url");
        String dir = getInputData().getString("log_dir");

        // Limit on retries, 10 when the input data lacks it.
        int maxRetryTimes = getInputData().getInt("retry_times", 10);
        // Starts true, so a missing log directory or an unlistable parent counts as success.
        boolean uploadSuccess = true;
        File dirFile = new File(dir);

        if (dirFile.exists() && dirFile.isDirectory()) {
            File parent = dirFile.getParentFile();
            // Searches the parent, not log_dir itself, so every sibling folder that
            // UploadFileFilter accepts is sent.
            File[] dirArr = parent.listFiles(UploadFileFilter.INSTANCE);
            if (dirArr != null) {
                boolean hasMatch = !(dirArr.length == 0);
                if (!hasMatch) {
                    return ListenableWorker.Result.success();
                }

                for (File file : dirArr) {
                    // The url is checked only here, so a null url throws only when at least one
                    // matching folder exists.
                    if (url == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    boolean ret = this.uploadAll(file, url);
                    // Once any folder fails the result stays false, but the loop still tries the
                    // rest.
                    if (uploadSuccess) {
                        uploadSuccess = ret;
                    }
                }
            }
        }

        // The retry count is kept in AppsCache so it survives across runs; a finished work, sent or
        // failed, sets it back to 0 for the next one.
        int currentRetry = AppsCache.getInt(this.getApplicationContext(), "key_retry_times", 0);
        if (uploadSuccess) {
            AppsCache.putInt(this.getApplicationContext(), "key_retry_times", 0);
            return ListenableWorker.Result.success();
        }

        currentRetry++;
        // With limit 10, a stored 10 becomes 11 and the run fails. Otherwise the count is saved and
        // a retry is requested.
        if (currentRetry > maxRetryTimes) {
            AppsCache.putInt(this.getApplicationContext(), "key_retry_times", 0);
            return ListenableWorker.Result.failure();
        }

        // Example: a stored 3 becomes 4, is saved, and the work asks to be retried.
        AppsCache.putInt(this.getApplicationContext(), "key_retry_times", currentRetry);
        return ListenableWorker.Result.retry();
    }

    /**
     * Sends each entry directly inside dir and returns false if any send failed, while a missing
     * or empty folder counts as success. Subfolders are not walked into; they are passed to
     * uploadFile like files.
     */
    public final boolean uploadAll(File dir, String url) {
        boolean success = true;
        if (dir.exists() && dir.isDirectory()) {
            File[] arr = dir.listFiles();

            if (arr != null) {
                if (!(arr.length == 0)) {
                    for (File file : arr) {
                        boolean ret = this.uploadFile(file, url);
                        if (success) {
                            success = ret;
                        }
                    }
                }
            }
        }

        return success;
    }

    public final boolean uploadFile(File file, String url) {
        // Because files are deleted only on success, a later retry sends just the files still
        // left.
        LogUploadRequest request = new LogUploadRequest(url, file, null);
        app.net.http.Result result = RequestClient.getInstance().execute(request);
        Intrinsics.checkExpressionValueIsNotNull(result, "response");
        boolean success = result.isSuccess();
        if (success) {
            FileUtils.delete(file);
        }

        return success;
    }
}
