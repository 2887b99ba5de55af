/*
 * Starts App and MainActivity the way Android would under Robolectric and plays Dart's side of the
 * Flutter method channels. Calls go in through DartExecutor.callFromDart, and messages the app
 * sends back are read from sentToDart. The microphone is driven by SleepTrackerManagerTest.feed,
 * recorded nights by its write helper, and the battery by sticky ACTION_BATTERY_CHANGED
 * broadcasts. The tests cover channel setup, a tracked night with its foreground notification and
 * wake lock, test mode on a file, battery and audio calls, lifecycle messages, and a script of
 * example calls run through DartSide. The tracker singleton is cleared before each test, and the
 * microphone source after each.
 */
package com.briretix.flutterappfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.seltalor.audio.sleeptracker.SleepTrackerManagerTest.feed;
import static com.seltalor.audio.sleeptracker.SleepTrackerManagerTest.write;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;

import com.briretix.flutterappfactory.tracker.NotificationService;
import com.seltalor.audio.sleeptracker.recorder.callback.FileConstants;
import com.seltalor.audio.sleeptracker.recorder.callback.LogUtil;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerManager;

import dart.DartSide;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app as Android starts it: App, then MainActivity, with Dart's calls on its channels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * 16000 samples per second, the rate the sample arrays are built and measured with.
     */
    static final int RATE = 16000;
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> activity;
    DartExecutor dart;

    // The tracker is a process-wide singleton: each test's process starts without one.
    @Before
    public void setUp() {
        SleepTrackerManager.instance = null;
    }

    @After
    public void tearDown() {
        // Clearing the audio source stops a later test from reading this test's samples.
        ShadowAudioRecord.clearSource();
    }

    void startApp() {
        // setup() takes the activity through create, start and resume, so the engine and its
        // channels exist afterwards.
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        dart = activity.get().getFlutterEngine().getDartExecutor();
    }

    DartExecutor.Reply track(String method, Object arguments) {
        return dart.callFromDart("fluttersleeptracker", method, arguments);
    }

    void battery(int level, int scale, int plugged) {
        // Sticky, so the latest intent is handed to anything that registers for it afterwards, as
        // the system would do.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    // One second of quiet, two of a loud 200 Hz tone, one of quiet.
    static short[] burst() {
        // Four seconds of samples. Only indices RATE up to 3*RATE get the tone, so seconds 1 to 3
        // are loud and the rest stay at zero. At 200 Hz one period is 80 samples.
        short[] samples = new short[4 * RATE];
        for (int i = RATE; i < 3 * RATE; i++) {
            samples[i] = (short) Math.round(4000 * Math.sin(2 * Math.PI * 200 * i / RATE));
        }
        return samples;
    }

    // The report the app sends to Dart once the night is analysed.
    JSONObject awaitReport() throws Exception {
        // Polls for up to 20 seconds, idling the main looper so that posted sends reach
        // sentToDart. The report arrives as a JSON string in the message arguments.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (DartExecutor.Sent sent : dart.sentToDart()) {
                if (sent.method.equals("didOutputReport")) {
                    assertEquals("fluttersleeptracker", sent.channel);
                    return new JSONObject((String) sent.arguments);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no report");
    }

    @Test
    public void startRegistersTheChannelsReadiesTheTrackerAndReadsTheBatteryOnce() {
        // 45 of 50 is set before start. The 10 of 100 sent after start must not change the answer,
        // which shows that the level is read once and no BatteryReceiver stays registered.
        battery(45, 50, 0);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        startApp();
        battery(10, 100, 0);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .noneMatch(receiver -> receiver.broadcastReceiver instanceof BatteryReceiver));
        // No capacity from BatteryManager: the receiver's one reading, 45 of 50.
        assertEquals(0.9, track("batteryLevel", null).getResult());
        // The lifecycle channel answers with the same single reading.
        assertEquals(0.9, dart.callFromDart("flutter_app_lifecycle", "batteryLevel", null).getResult());
        assertEquals("success", dart.callFromDart("hawk_log_plugin", "flush", null).getKind());
        // A key that has never been stored reads as an empty string.
        assertEquals("", dart.callFromDart("common", "getString", Collections.singletonMap("key", "none")).getResult());
        // A handler that is there: the missing arguments make it fail.
        assertEquals("error", dart.callFromDart("flutter_houyimanager", "initCloudConfig", Collections.emptyMap()).getKind());
        assertTrue(((String) dart.callFromDart("flutter_inapp", "getPlatformVersion", null).getResult())
                .endsWith("," + app.getPackageName()));
        // The audio root is a time-stamped folder under the cache's sleep_tracker/audio directory,
        // with a trailing slash so file names can be appended to it.
        assertTrue(FileConstants.getAudioRootPath().matches(
                app.getCacheDir().getPath() + "/sleep_tracker/audio/\\d{4}-\\d\\d-\\d\\d \\d\\d-\\d\\d-\\d\\d/"));
        assertNotNull(SleepTrackerManager.getInstance().sensorManager);
        assertFalse(LogUtil.showLog);
    }

    @Test
    public void trackedNightHoldsTheNotificationAndWakeLockAndReachesDart() throws Exception {
        startApp();
        short[] samples = burst();
        // The latch is released once the fake microphone has handed out every sample.
        CountDownLatch fed = new CountDownLatch(1);
        feed(samples, fed);
        assertEquals(true, track("start", Collections.singletonMap("readPcmTest", false)).getResult());
        // start asked for NotificationService, and the service is built from that recorded intent
        // so that its onCreate runs.
        ServiceController<NotificationService> service =
                Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The notification with id 10001, titled "Tracking...", is posted and used for the
        // foreground service.
        assertEquals("Tracking...", shadowOf(notifications).getNotification(10001).extras.getString("android.title"));
        assertEquals(10001, shadowOf(service.get()).getLastForegroundNotificationId());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        assertTrue(fed.await(20, TimeUnit.SECONDS));

        // stop releases the wake lock and stops the service. The notification disappears only once
        // the service is destroyed.
        assertEquals(true, track("stop", Collections.singletonMap("readPcmTest", false)).getResult());
        assertFalse(lock.isHeld());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(10001));
        JSONObject report = awaitReport();
        // The whole-night recording is encode.pcm under the audio root.
        assertEquals(FileConstants.getAudioRootPath() + "encode.pcm", report.getString("allNightFilePath"));
        // The single two-second burst gives exactly one snore entry. Its 4000-amplitude tone
        // yields the same 69 dB peak noted in the tracker tests.
        assertEquals(1, report.getJSONArray("snoreShowList").length());
        assertEquals(69.0, report.getDouble("maxDB"), 0.1);
    }

    @Test
    public void testModeAnalysesTheRecordedFile() throws Exception {
        startApp();
        // Written as raw 16-bit samples by the tracker test's write helper, under the name and
        // folder that test mode is expected to read.
        File audio = new File(app.getCacheDir(), "sleep_tracker/audio/encode.aac");
        write(audio, burst());
        // readPcmTest true analyses the existing file instead of the microphone, so no samples are
        // fed. The report names that file.
        assertEquals(true, track("start", Collections.singletonMap("readPcmTest", true)).getResult());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        JSONObject report = awaitReport();
        assertEquals(audio.getPath(), report.getString("allNightFilePath"));
        assertEquals(1, report.getJSONArray("snoreShowList").length());
        assertEquals(true, track("stop", Collections.singletonMap("readPcmTest", true)).getResult());
        assertFalse(lock.isHeld());
    }

    @Test
    public void batteryLevelIsAFractionAndChargingFollowsThePlug() {
        battery(45, 50, 0);
        startApp();
        assertEquals(false, track("batteryIsCharging", null).getResult());
        // With BatteryManager reporting a capacity of 87, that value wins over the broadcast's 45
        // of 50 and is returned as 0.87.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87);
        assertEquals(0.87, track("batteryLevel", null).getResult());
        // Charging follows a broadcast sent after start, so the plug state is read when asked, not
        // from the start-up reading.
        battery(45, 50, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(true, track("batteryIsCharging", null).getResult());
    }

    @Test
    public void audioMethodsAnswerAndUnknownOnesAreNotImplemented() throws Exception {
        startApp();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // With music playing, the secondary-audio hint is answered true.
        shadowOf(audio).setIsMusicActive(true);
        assertEquals(true, track("silenceSecondaryAudioHint", null).getResult());

        // The flag reaches the tracker, and the call is answered.
        DartExecutor.Reply flag = track("setBgAudioFlag", Collections.singletonMap("isPlaying", true));
        assertTrue(flag.isAnswered());
        // The flag is read back from the shadow object extracted for the tracker's trackerUtil.
        assertEquals(true, ReflectionHelpers.getField(
                Shadow.extract(SleepTrackerManager.getInstance().trackerUtil), "bgAudio"));

        // RATE/5 is 3200 samples, or 0.2 s, which makes two tenths of 1600 samples. The -100 at
        // index 3 gives 100 for the first tenth and the 3000 at index 1607 gives 3000 for the
        // second, so peaks are magnitudes.
        short[] samples = new short[RATE / 5];
        samples[3] = -100;
        samples[RATE / 10 + 7] = 3000;
        File wave = new File(app.getCacheDir(), "wave.pcm");
        write(wave, samples);
        assertEquals(Arrays.asList(100, 3000), track("getWaveShapeData", wave.getPath()).getResult());
        // A non-string argument and a null argument both give an empty list rather than an error.
        assertEquals(Collections.emptyList(), track("getWaveShapeData", 5).getResult());
        assertEquals(Collections.emptyList(), track("getWaveShapeData", null).getResult());

        // The argument is a percentage of the music stream's maximum, scaled with integer
        // division. For example, a maximum of 15 gives 50*15/100 = 7.
        assertEquals(true, track("setSystemVolume", 50).getResult());
        int volume = 50 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100;
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A non-number or a null argument answers false and leaves the volume where it was.
        assertEquals(false, track("setSystemVolume", "loud").getResult());
        assertEquals(false, track("setSystemVolume", null).getResult());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // These method names are answered with notImplemented.
        for (String method : new String[] {"sleepReport", "resourcePath", "clipFiles", "clipFile", "curvePoint"}) {
            assertEquals("notImplemented", track(method, null).getKind());
        }
    }

    @Test
    public void stopTellsDartOfTheBackgroundAndDestroyReleasesTheTracker() {
        startApp();
        // Going to the background ends with a lifecycle message to Dart whose argument is -1.
        activity.pause().stop();
        List<DartExecutor.Sent> sent = dart.sentToDart();
        DartExecutor.Sent last = sent.get(sent.size() - 1);
        assertEquals("flutter_app_lifecycle applicationDidEnterBackground -1", last.toString());
        // Destroying the activity releases the tracker, which clears its sensorManager, and stops
        // NotificationService.
        activity.destroy();
        assertNull(SleepTrackerManager.getInstance().sensorManager);
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void startCommandRunsTheExampleCallsAndPrintsTheirReplies() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Read relative to the working directory. DartSide echoes each call as "> call", may print
        // "  app printed: " lines, and then prints the reply as "< kind value".
        List<String> calls = Files.readAllLines(Paths.get("stubs/calls.txt"));
        new DartSide().run(calls, new PrintStream(printed, true));
        String[] lines = printed.toString().split("\n");
        int call = 0;
        for (String line : calls) {
            // Text after # and blank lines are not calls, so they are skipped.
            line = line.replaceFirst("#.*", "").trim();
            if (line.isEmpty()) {
                continue;
            }
            // The index never moves back, so the echoes must appear in the file's order. Output in
            // between, such as messages sent to Dart, is skipped over.
            while (!lines[call].equals("> " + line)) {
                call++;
            }
            // The first line after the echo that is not app output must be the reply.
            int reply = call + 1;
            while (lines[reply].startsWith("  app printed: ")) {
                reply++;
            }
            assertTrue(line, lines[reply].startsWith("< "));
        }
        String output = printed.toString();
        // A report reached Dart at some point during the script.
        assertTrue(output.contains("\n  to Dart: fluttersleeptracker didOutputReport {\"allNightFilePath\":"));
        // The preferences behind "common" work once the manifest's providers are up.
        assertTrue(output.contains("\n> common getString {\"key\": \"greeting\"}\n< success hello\n"));
        // The script's output ends with the background notice, as the activity is stopped at the
        // end.
        assertTrue(output.endsWith("\n  to Dart: flutter_app_lifecycle applicationDidEnterBackground -1\n"));
    }
}
