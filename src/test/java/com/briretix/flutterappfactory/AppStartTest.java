/*
 * Starts the application class from the manifest under Robolectric and checks the logging that it
 * sets up on a background thread. setUp waits until both the log appender and the crash handler
 * are in place. The tests then write through Log4c, the crash handler, ExceptionReporter and
 * ViewClickLogger, flush the writer, and read every file of the log folder back through Log4c's
 * decoder. The assertions match bracketed fields of the form [category][level][tag][message] in
 * that text.
 */
package com.briretix.flutterappfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;


import app.alreto.ExceptionReporter;
import app.alreto.ViewClickLogger;
import app.config.SensorsConfig;
import app.flutter.log.CrashHandler;
import app.flutter.log.LogInit;
import app.flutter.log.PerformanceLogSwitch;

import com.minenia.preff.liblog4c.Log4c;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.app.stats.core.env.info.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as Android starts it (App from the manifest), and the logging it sets up in the
 * background: lines, crashes, exception reports and clicks found in the log folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        // The cast holds because Robolectric creates the application class that the manifest
        // names.
        app = (App) RuntimeEnvironment.getApplication();
        awaitBackgroundInit(app);
    }

    // App.onCreate sets up the log and the crash handler in the background.
    public static void awaitBackgroundInit(Context app) throws Exception {
        // Waits up to 10 seconds until the appender exists and writes to this context's log
        // folder, and the JVM-wide default handler is the CrashHandler instance. Only after both
        // can log lines and crashes be checked.
        String logDir = LogInit.getLogDir(app).getAbsolutePath();
        long end = System.currentTimeMillis() + 10000;
        while (!(LogInit.appender != null && logDir.equals(LogInit.appender.logDir)
                && Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.Companion.getInstance())) {
            assertTrue("background init", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    @Test
    public void appStartStoresTheReleaseFlagAndSetsUpStatsAndLogging() {
        assertSame(app, App.instance);
        // The release flag is stored in the FlutterSharedPreferences file under the flutter.
        // prefix, where Dart-side preferences read it.
        assertTrue(app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
                .getBoolean("flutter.appRelease", false));
        // A null context is passed, so the id must already be held from application start.
        assertEquals("com.briretix.flutterappfactory", AppInfo.getId(null));
        assertEquals(AppInfo.getId(null), SensorsConfig.Companion.getCurrent().getAppId());
        assertFalse(SensorsConfig.Companion.getCurrent().getDebug());
    }

    @Test
    public void log4cLinesReachTheLogFolderUntilRelease() throws Exception {
        // The expected lines below show the mapping. v, d, i and w go to the code category at
        // their own level, e goes to exception at E, and b, m, n and p go to their own categories
        // at V. c takes a Throwable and writes the class name, a colon and the message, followed
        // by a newline.
        Log4c.v("T", "verbose");
        Log4c.d("T", "debug");
        Log4c.i("T", "info");
        Log4c.w("T", "warn");
        Log4c.e("T", "error");
        Log4c.b("T", "behavior");
        Log4c.m("T", "method");
        Log4c.n("T", "network");
        Log4c.p("T", "permission");
        Log4c.c("T", new IllegalStateException("crashed"));
        Log4c.println(android.util.Log.WARN, "T", "printed", 5);
        String log = logText();
        for (String line : new String[] {"[code][V][T][verbose]", "[code][D][T][debug]", "[code][I][T][info]",
                "[code][W][T][warn]", "[exception][E][T][error]", "[behavior][V][T][behavior]",
                "[method][V][T][method]", "[network][V][T][network]", "[permission][V][T][permission]",
                "[crash][E][T][IllegalStateException:crashed\n", "[network][W][T][printed]"}) {
            // Each entry carries a [main] field after its time stamp, so the search includes that
            // prefix.
            assertTrue(line, log.contains("][main]" + line));
        }
        // Without MULTILINE the caret anchors to the start of all the decoded text. So this checks
        // the time-stamp format of the very first entry read, and that it is a code entry.
        assertTrue(Pattern.compile("^\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}]\\[main]\\[code]").matcher(log).find());

        // After release the native pointer is zero and later lines never reach the files.
        // awaitWriter is called first so that nothing still queued can slip through.
        Log4c.release();
        Log4c.i("T", "after release");
        LogInit.awaitWriter(5);
        assertEquals(0, LogInit.appender.nativeLog.ptr);
        assertFalse(logText().contains("after release"));
    }

    @Test
    public void uncaughtExceptionIsLoggedAsCrashAndHandedOn() throws Exception {
        // The default handler is JVM-wide, so the one found at the start is restored in finally
        // whatever the outcome.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] handedOn = new Throwable[1];
        // A recording handler is installed first, so that CrashHandler.install has a previous
        // handler to pass the throwable on to.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.Companion.getInstance().install();
        try {
            RuntimeException crash = new RuntimeException("uncaught");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            thread.join();
            // join makes sure the uncaught exception has been handled before checking that the
            // very same object was handed on.
            assertSame(crash, handedOn[0]);
            assertTrue(logText().contains("[crash][E][CrashHandler][RuntimeException:uncaught\n"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void exceptionReporterLogsOncePerKeyWhenSwitchedOnAndNotFiltered() throws Exception {
        // nanoTime makes the class name unique, so keys recorded by earlier reports in this
        // process cannot satisfy the counts below.
        String cls = "test/Reported" + System.nanoTime();
        // Reported while the performance log switch is still off, so nothing for the off method
        // may appear in the log.
        ExceptionReporter.reportException(new Exception("switch off"), cls, "off");
        // commit writes synchronously, so the switch is on before the next report is made.
        app.getSharedPreferences(PerformanceLogSwitch.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(PerformanceLogSwitch.KEY, true).commit();
        ExceptionReporter.reportException(new Exception("first"), cls, "run");
        awaitRecorded(cls + ".run", 1);
        // A second report under the same key is still recorded in the recent keys, since the count
        // reaches 2, but the log text must not contain it.
        ExceptionReporter.reportException(new Exception("again"), cls, "run");
        String filtered = "com/baidu/input/cloudconfig/internal/CloudConfigRequestHelper$WorkHandler";
        // This class and method pair is recorded in the recent keys too, yet it is never written
        // to the log.
        ExceptionReporter.reportException(new Exception("filtered"), filtered, "handleMessage");
        awaitRecorded(cls + ".run", 2);
        awaitRecorded(filtered + ".handleMessage", 1);

        String log = logText();
        // Exactly one description line for the key confirms the once-per-key rule.
        assertEquals(1, count(log, "[ExceptionHandleAsm][methodDescription: " + cls + ".run]"));
        assertTrue(log.contains("[ExceptionHandleAsm][Exception:first\n"));
        assertFalse(log.contains("again"));
        assertFalse(log.contains("filtered"));
        assertFalse(log.contains(cls + ".off"));
    }

    @Test
    public void viewClickIsLoggedWithTheViewId() throws Exception {
        View view = new View(app);
        view.setId(0x7f0a0012);
        ViewClickLogger.logClick(view);
        // The view id is logged in hex without a 0x prefix.
        assertTrue(logText().contains("[behavior][V][MethodHandleAsm][onClick()...view id: 7f0a0012]"));
    }

    /**
     * Counts how often the key occurs in ExceptionReporter's recent keys and waits up to 5 seconds
     * for it to reach the given number.
     */
    private static void awaitRecorded(String key, int times) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (Collections.frequency(ExceptionReporter.getRecentKeys(), key) < times) {
            assertTrue(key, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private String logText() throws Exception {
        // Flush and then awaitWriter so that buffered lines are in the files before they are read.
        Log4c.flush();
        LogInit.awaitWriter(5);
        return readLog(app);
    }

    // Every file of the log folder, in order, through Log4c's decoder (no key is set up).
    public static String readLog(Context app) throws Exception {
        // listFiles returns null when the folder does not exist, and the method then gives an
        // empty string.
        File[] files = LogInit.getLogDir(app).listFiles();
        if (files == null) {
            return "";
        }
        // Sorting by path puts the files in name order, so text from several files is concatenated
        // in that order.
        Arrays.sort(files);
        StringBuilder text = new StringBuilder();
        File plain = new File(app.getCacheDir(), "decoded");
        for (File file : files) {
            // Every file is decoded into the same scratch file, which is overwritten each time and
            // read back straight away.
            Log4c.decompressAndDecryptTest(file.getPath(), plain.getPath(), "");
            text.append(new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));
        }
        return text.toString();
    }

    private static int count(String text, String part) {
        // The quoted pattern makes brackets and dots match literally. find counts matches that do
        // not overlap.
        Matcher matcher = Pattern.compile(Pattern.quote(part)).matcher(text);
        int n = 0;
        while (matcher.find()) {
            n++;
        }
        return n;
    }
}
