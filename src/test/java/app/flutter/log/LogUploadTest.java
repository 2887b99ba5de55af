/*
 * Registers FlutterLogPlugin on the "hawk_log_plugin" channel and drives it as Dart would, writing
 * log files by hand and answering uploads from a local MockWebServer. Channel log lines reach the
 * file only after a flush. An upload sends files, deletes what was sent or expired, and leaves
 * failed copies to a unique UploadWorker. WorkManager runs on a SynchronousExecutor, so once the
 * test driver marks the delay as met the worker has finished before the next line. The last test
 * calls UploadWorker directly to check which folders it sends and how its retry count steps.
 */
package app.flutter.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.briretix.flutterappfactory.App;
import com.briretix.flutterappfactory.AppStartTest;
import com.briretix.flutterappfactory.hawk.UploadWorker;
import com.minenia.preff.liblog4c.Log4c;
import com.minenia.preff.liblog4c.LogType;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The "hawk_log_plugin" channel as MainActivity sets it, the upload it starts (Log4c.upload with
 * the plugin's task, then UploadWorker for what is left), and UploadWorker's own rules.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * Each uploaded body is the file text followed by "|||" and the params as JSON.
     */
    private static final String PARAMS = "|||{\"k\":\"v\"}";
    private App app;
    private DartExecutor dart;
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Waits for the app's background start before WorkManager and the engine are set up.
        AppStartTest.awaitBackgroundInit(app);
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        FlutterEngine engine = new FlutterEngine(app);
        dart = engine.getDartExecutor();
        new MethodChannel(dart, "hawk_log_plugin").setMethodCallHandler(new FlutterLogPlugin());
        // Not a rule here, so it is started explicitly and shut down in tearDown.
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void channelLogWritesTheLineOnFlushAndUnknownMethodsAreNotImplemented() throws Exception {
        assertEquals("success", dart.callFromDart("hawk_log_plugin", "log", Map.of("level", Log.WARN,
                "tag", "Dart", "message", "from dart", "type", LogType.TYPE_BEHAVIOR)).getKind());
        // No type given: this line is written with the [code] tag instead of [behavior].
        dart.callFromDart("hawk_log_plugin", "log", Map.of("level", Log.INFO, "tag", "Dart", "message", "plain"));
        LogInit.awaitWriter(5);
        // Before the flush the line is not in the file, even after the writer is idle.
        assertFalse(AppStartTest.readLog(app).contains("from dart"));
        assertEquals("success", dart.callFromDart("hawk_log_plugin", "flush", null).getKind());
        LogInit.awaitWriter(5);
        String log = AppStartTest.readLog(app);
        assertTrue(log, log.contains("][behavior][W][Dart][from dart]"));
        assertTrue(log, log.contains("][code][I][Dart][plain]"));
        assertEquals("notImplemented", dart.callFromDart("hawk_log_plugin", "share", null).getKind());
    }

    @Test
    public void uploadPostsEachCopyWithParamsDeletesWhatWasSentAndLeavesTheRestToUploadWorker() throws Exception {
        File logDir = LogInit.getLogDir(app);
        Log4c.i("T", "current");
        // With "time" 2, a log 3 hours old is dropped and one an hour old is sent.
        long now = System.currentTimeMillis();
        write(new File(logDir, "log4c_0"), "old").setLastModified(now - Duration.ofHours(3).toMillis());
        File prev = write(new File(logDir, "log4c_1"), "prev");
        prev.setLastModified(now - Duration.ofHours(1).toMillis());
        // Used in order: 500 for the log4c_1 copy, ok for the logger's current file, and the last
        // ok is left for UploadWorker.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(ok());
        server.enqueue(ok());

        assertEquals("success", dart.callFromDart("hawk_log_plugin", "upload",
                Map.of("url", server.url("/log").toString(), "time", 2, "params", Map.of("k", "v"))).getKind());
        // The 500 went to this copy, which is why it stays for the worker.
        assertEquals("prev" + PARAMS, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        String current = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(current.endsWith(PARAMS) && current.length() > PARAMS.length());
        // Waits for an empty task on the upload executor before the files are listed.
        LogInit.appender.executor.mUploadExecutor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        // The old log expired unsent, the logger's own file was sent; the failed one stays.
        assertArrayEquals(new String[] {"log4c_1"}, logDir.list());
        // Copies waiting to be sent sit in an upload_log folder beside the log folder.
        File copies = new File(logDir.getParentFile(), "upload_log");
        assertArrayEquals(new String[] {"log4c_1"}, copies.list());

        WorkManager workManager = WorkManager.getInstance(app);
        WorkInfo work = workManager.getWorkInfosForUniqueWork(FlutterLogPlugin.WORK_NAME).get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        // Marking the delay met runs the worker at once, and it takes the last queued ok.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(work.getId());
        assertEquals("prev" + PARAMS, server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        assertEquals(0, copies.list().length);
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(work.getId()).get().getState());
        // The worker deletes only the copy; the original log file stays.
        assertTrue(prev.exists());
    }

    @Test
    public void uploadWorkerSendsTheUploadFoldersAndRetriesUntilItsCountIsUsedUp() throws Exception {
        // The worker gets base/log as log_dir and sends files from the upload_ folders beside it,
        // never from "other".
        File base = new File(app.getFilesDir(), "w");
        new File(base, "log").mkdirs();
        File a = write(new File(base, "upload_log/a"), "a");
        File other = write(new File(base, "other/c"), "c");
        server.enqueue(new MockResponse().setResponseCode(500));
        // One failed send makes the run retry.
        assertEquals(ListenableWorker.Result.retry(), worker(base).doWork());

        File b = write(new File(base, "upload_x/b"), "b");
        server.enqueue(ok());
        server.enqueue(ok());
        assertEquals(ListenableWorker.Result.success(), worker(base).doWork());
        // Both upload folders are emptied; the other folder is left.
        assertFalse(a.exists() || b.exists());
        assertTrue(other.exists());
        // One failed try plus two sends.
        assertEquals(3, server.getRequestCount());

        // A success set the count back, and so does a failure.
        write(a, "a");
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setResponseCode(500));
        }
        // With retry_times 1, the first failure retries and the second fails. The count then
        // starts over, so a third run retries again.
        assertEquals(ListenableWorker.Result.retry(), worker(base).doWork());
        assertEquals(ListenableWorker.Result.failure(), worker(base).doWork());
        assertEquals(ListenableWorker.Result.retry(), worker(base).doWork());
        // A file that never got through stays on disk.
        assertTrue(a.exists());
    }

    /**
     * A new worker each call with the same input, so the retry count above is not held by one
     * worker object.
     */
    private UploadWorker worker(File base) {
        Data data = new Data.Builder().putString("url", server.url("/retry").toString())
                .putString("log_dir", new File(base, "log").getPath()).putInt("retry_times", 1).build();
        return TestWorkerBuilder.from(app, UploadWorker.class, new SynchronousExecutor()).setInputData(data).build();
    }

    private static MockResponse ok() {
        return new MockResponse().setBody("{\"errno\":0,\"errmsg\":\"success\"}");
    }

    /**
     * Creates missing folders and returns the file, so callers can chain setLastModified.
     */
    private static File write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
