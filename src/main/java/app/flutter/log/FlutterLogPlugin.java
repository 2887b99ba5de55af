/*
 * onMethodCall maps each method name to one Log4c call and replies success(null) once that call
 * returns; unknown names get notImplemented instead. For upload, the UploadTask's upload(File)
 * decides each file. A failed file enqueues the unique work named WORK_NAME, and the reply to Dart
 * carries no upload outcome.
 */
package app.flutter.log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.logupload.UploadLogTask;
import app.net.http.RequestClient;

import com.briretix.flutterappfactory.App;
import com.briretix.flutterappfactory.hawk.UploadWorker;
import com.minenia.preff.liblog4c.Log4c;
import com.minenia.preff.liblog4c.LogType;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The "hawk_log_plugin" channel (set by MainActivity): what the Android log offers Dart.
 * <ul>
 * <li>log {level, tag, message, type}: Log4c.println; level is an android.util.Log priority, type
 * a LogType code (code when absent).</li>
 * <li>flush: Log4c.flush.</li>
 * <li>upload {url, time, params}: Log4c.upload; logs older than time hours are dropped first (none
 * when absent or 0), params are appended to each file. A file the server does not take stays in
 * the upload folder, and UploadWorker sends it again later.</li>
 * </ul>
 */
public class FlutterLogPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Work is enqueued under this name with ExistingWorkPolicy.KEEP, so a failure while such work
     * is pending adds nothing. For example, three files failing in one round queue a single
     * UploadWorker run.
     */
    public static final String WORK_NAME = "hawk_log_upload";
    public static final long RETRY_DELAY_MINUTES = 15;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "log":
                Number type = call.argument("type");
                // level must be present: when it is missing, intValue() throws, so no success
                // reply is sent from here.
                Log4c.println(call.<Number>argument("level").intValue(), call.argument("tag"),
                        call.argument("message"), type == null ? LogType.TYPE_CODE : type.intValue());
                break;
            case "flush":
                Log4c.flush();
                break;
            case "upload":
                Number time = call.argument("time");
                Map<String, String> params = call.argument("params");
                // time is read as any Number and narrowed to long, so both int and long values
                // from Dart are accepted.
                UploadTask task = new UploadTask(call.argument("url"), time == null ? 0 : time.longValue());
                if (params != null) {
                    task.addParams(params);
                }
                Log4c.upload(task);
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    /**
     * Posts each copied log file; after a failure, UploadWorker is queued (once, later) for what is
     * left in the upload folders, so that it does not send the files this round still holds.
     */
    static final class UploadTask extends UploadLogTask {
        UploadTask(String url, long time) {
            super(url, time);
        }

        @Override
        public boolean upload(File file) {
            // The request runs synchronously with no callback. Only isSuccess decides the outcome,
            // so a network failure and a refusal by the server both take the retry path.
            boolean sent = RequestClient.getInstance().execute(new LogUploadRequest(getUrl(), file, null)).isSuccess();
            if (!sent) {
                // The worker gets the url, and getTag() as "log_dir", the folder it sends from.
                Data data = new Data.Builder().putString("url", getUrl()).putString("log_dir", getTag()).build();
                WorkManager.getInstance(App.instance).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP,
                        new OneTimeWorkRequest.Builder(UploadWorker.class).setInputData(data)
                                .setInitialDelay(RETRY_DELAY_MINUTES, TimeUnit.MINUTES).build());
            }
            return sent;
        }
    }
}
