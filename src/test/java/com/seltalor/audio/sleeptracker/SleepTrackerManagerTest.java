/*
 * Exercises SleepTrackerManager under Robolectric with synthetic nights: 200 Hz tones at a quiet
 * hum with loud bursts at chosen seconds. A night is either fed to the shadow AudioRecord as the
 * microphone or written to a file for test mode. Each test waits on two latches, one released when
 * the microphone runs dry and one when the SleepTrackerCallback delivers a TrackerReport, and then
 * checks the report's levels, clips, snores, pauses, stages and risk. Further tests cover wave
 * shapes, the background-audio flag and log switch, gyroscope throttling, restoring a backup after
 * a restart, and parsing a report from JSON. feed and write are public static so that the activity
 * tests can reuse them.
 */
package com.seltalor.audio.sleeptracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.seltalor.audio.sleeptracker.recorder.callback.FileConstants;
import com.seltalor.audio.sleeptracker.recorder.callback.FileUtils;
import com.seltalor.audio.sleeptracker.recorder.callback.JavaNativeUtil;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepRecordManager;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerCallback;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SleepTrackerManagerTest {
    static final int RATE = 16000;
    // A 200 Hz tone of this amplitude is about 69 dB; the hum between bursts about 23 dB.
    static final int LOUD = 4000, HUM = 20;

    Application context;
    String root;
    SleepTrackerManager manager;
    /**
     * fed may be counted down many times by the exhausted microphone; the first time releases the
     * waiter and later calls do nothing.
     */
    final CountDownLatch fed = new CountDownLatch(1);
    final CountDownLatch reported = new CountDownLatch(1);
    TrackerReport report;
    final SleepTrackerCallback callback = r -> {
        report = r;
        reported.countDown();
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The trailing slash matters because the manager appends file names straight onto the
        // root, as in root + "encode.pcm".
        root = new File(context.getCacheDir(), "sleep_tracker/audio/night").getPath() + "/";
        new File(root).mkdirs();
        // Both managers are process-wide singletons, so they are cleared before a fresh one is
        // built.
        SleepTrackerManager.instance = null;
        SleepRecordManager.mManager = null;
        manager = SleepTrackerManager.getInstance();
    }

    @After
    public void tearDown() {
        // Released in tearDown so that a failing test still stops recording and sensors.
        manager.releaseSleepTrackerManager();
        ShadowAudioRecord.clearSource();
    }

    // seconds of hum with loud bursts at the given [begin, end) seconds
    static short[] night(int seconds, int... bursts) {
        // Arguments after seconds are begin and end pairs in seconds. For example, night(120, 10,
        // 12, 30, 32) is loud from sample 160000 up to 192000 and from 480000 up to 512000, and
        // hum everywhere else.
        short[] samples = new short[seconds * RATE];
        for (int i = 0; i < samples.length; i++) {
            int amplitude = HUM;
            for (int b = 0; b < bursts.length; b += 2) {
                if (i >= bursts[b] * RATE && i < bursts[b + 1] * RATE) {
                    amplitude = LOUD;
                }
            }
            samples[i] = (short) Math.round(amplitude * Math.sin(2 * Math.PI * 200 * i / RATE));
        }
        return samples;
    }

    // The microphone hands out the samples, then silence once they are all read.
    public static void feed(short[] samples, CountDownLatch fed) {
        // A one-element array lets the anonymous source keep its read position between calls.
        int[] position = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Each read hands out as many samples as were asked for, or the remainder if fewer
                // are left.
                int count = Math.min(size, samples.length - position[0]);
                // Once everything has been read, every call releases the latch and returns 0
                // samples after a 5 ms pause, so the reading loop does not spin.
                if (count == 0) {
                    fed.countDown();
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException ignored) {
                    }
                    return 0;
                }
                System.arraycopy(samples, position[0], data, offset, count);
                position[0] += count;
                return count;
            }
        });
    }

    public static void write(File file, short[] samples) throws IOException {
        file.getParentFile().mkdirs();
        // Little-endian 16-bit PCM: the low byte first, then the high byte. For example, 3000 is
        // 0x0BB8 and is written as B8 then 0B; the casts keep only the low 8 bits.
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            bytes[2 * i] = (byte) samples[i];
            bytes[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    void await(CountDownLatch latch) throws InterruptedException {
        assertTrue(latch.await(20, TimeUnit.SECONDS));
    }

    static void assertClip(String path, double seconds) {
        // A clip of the given length at RATE has two bytes per sample. For example, 2 s is 32000
        // samples, or 64000 bytes.
        assertEquals(Math.round(seconds * RATE) * 2, new File(path).length());
    }

    @Test
    public void trackedNightReportsWhatTheMicrophoneHeard() throws Exception {
        manager.initSleepTrackerManager(context, root);
        // Bursts at 20 to 23, 40 to 42, 100 to 103 and 150 to 152 s.
        feed(night(180, 20, 23, 40, 42, 100, 103, 150, 152), fed);
        assertTrue(manager.start(context, callback));
        await(fed);
        assertTrue(manager.stop(context));
        await(reported);

        assertEquals(root + "encode.pcm", report.allNightFilePath);
        assertClip(report.allNightFilePath, 180);
        assertEquals(69.0, report.maxDB, 0.1);
        // Hum fills most of the night, so the average sits just above the hum's level.
        assertTrue(report.avgDB > 23 && report.avgDB < 30);
        // Four bursts: voice clips and snores; three pauses of 17, 58 and 47 s between them.
        assertEquals(4, report.voiceList.length);
        // The second burst starts at 40 s.
        assertEquals(40, report.voiceList[1].ts.beginTs, 1e-6);
        assertClip(report.voiceList[1].filepath, 2);
        assertEquals(4, report.snoreShowList.size());
        // The first snore clip covers the three-second burst from 20 to 23 s.
        assertClip(report.snoreShowList.get(0).clipPath, 3);
        // 3 + 2 + 3 + 2 = 10 s of snoring.
        assertEquals(10, report.snoreDuration, 1e-4);
        assertEquals(3, report.osahsCount);
        assertEquals(3, report.osahsShowList.size());
        // The first pause begins at 23 s, when the first burst ends.
        assertEquals(23, report.osahsShowList.get(0).ts.beginTs, 1e-4);
        // The second pause runs from 42 to 100 s, which is the 58 s clip.
        assertClip(report.osahsShowList.get(1).clipPath, 58);
        assertEquals(180, report.sleepDuration + report.awakeTime, 1e-6);
        assertEquals(0, report.sleepStageList.get(0).beginTs, 0);
        assertEquals(180, report.sleepStageList.get(report.sleepStageList.size() - 1).endTs, 1e-6);
        assertEquals(3, report.curves.length);
        // Three pauses in three minutes is a very high hourly rate, hence SERIOUS.
        assertEquals(OsahsRiskLevel.SERIOUS, report.osahsRiskLevel);
        assertEquals(manager.startRecordTime.getTime(), report.startRecordTimeL);
        // A normal stop leaves no backup behind.
        assertFalse(new File(FileConstants.getRecordBackupPath() + SleepRecordManager.FILE_BACKUP_RECORD).exists());
    }

    @Test
    public void testModeAnalysesTheGivenFileAndReplaysTheGyroscope() throws Exception {
        manager.initSleepTrackerManager(context, root);
        File audio = new File(root, "encode.aac");
        write(audio, night(120, 10, 12, 30, 32));
        File gyro = new File(root, "gyroscope.txt");
        FileUtils.writeFile(gyro.getPath(), "1.0,0.0,0.0,70.0\n");
        // startTest takes the gyroscope file and then the audio file; no microphone source is set.
        manager.startTest(context, callback, gyro.getPath(), audio.getPath());
        await(reported);

        assertEquals(audio.getPath(), report.allNightFilePath);
        // Bursts at 10 to 12 and 30 to 32 s give two clips of two seconds each, and the single
        // pause between them is the one event counted.
        assertEquals(2, report.voiceList.length);
        assertClip(report.voiceList[0].filepath, 2);
        assertEquals(1, report.osahsCount);
        // The movement at 70 s wakes the second minute.
        assertEquals(60, report.awakeTime, 1e-6);
        assertEquals(SleepStage.Stage.AWAKE, report.sleepStageList.get(report.sleepStageList.size() - 1).event);
    }

    @Test
    public void waveShapeIsThePeakOfEachTenthOfASecond() throws Exception {
        // RATE*3/10 is 4800 samples, or three tenths of a second of 1600 samples each.
        short[] samples = new short[RATE * 3 / 10];
        // Index 5 falls in the first tenth. Its magnitude, 100, is that tenth's peak.
        samples[5] = -100;
        // Index 1607 falls in the second tenth. The third tenth is all zeros, so its peak is 0.
        samples[RATE / 10 + 7] = 3000;
        File file = new File(root, "wave.pcm");
        write(file, samples);
        short[] wave = manager.getWaveShapeData(file.getPath());
        assertEquals(3, wave.length);
        assertEquals(100, wave[0]);
        assertEquals(3000, wave[1]);
        assertEquals(0, wave[2]);
        // A file that does not exist gives an empty array.
        assertEquals(0, manager.getWaveShapeData(root + "missing.pcm").length);
    }

    @Test
    public void backgroundAudioLogSwitchAndThrottledGyroscope() throws Exception {
        SensorManager sensorManager = context.getSystemService(SensorManager.class);
        // A gyroscope is added to the shadow sensor manager before init, so that the manager finds
        // one to listen to.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensorManager).addSensor(gyroscope);
        manager.initSleepTrackerManager(context, root);
        manager.switchLog(true);
        manager.setBgAudioFlag(true);
        // The whole ten seconds are loud.
        feed(night(10, 0, 10), fed);
        manager.start(context, callback);
        // Events at 1.0, 1.1 and 1.6 s. Two lines are expected, so an event 0.1 s after a kept one
        // is dropped and one 0.6 s later is kept.
        for (long nanos : new long[]{1_000_000_000L, 1_100_000_000L, 1_600_000_000L}) {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(gyroscope).setValues(new float[]{1, 0, 0}).setTimestamp(nanos).build());
        }
        // split drops the trailing empty string, so a newline after the last entry does not add to
        // the count.
        assertEquals(2, manager.gyroRecordStr.split("\n").length);
        await(fed);
        manager.stop(context);
        await(reported);

        // Loud, but the app's own playback: measured, never a clip.
        assertEquals(69.0, report.maxDB, 0.1);
        assertEquals(0, report.voiceList.length);
        // All ten seconds count as awake.
        assertEquals(10, report.awakeTime, 1e-6);
        // With logging switched on, the run leaves entries under JavaNativeUtil's tag. After
        // switching off, the wave-shape call must leave none.
        assertFalse(ShadowLog.getLogsForTag(JavaNativeUtil.TAG).isEmpty());
        manager.switchLog(false);
        ShadowLog.clear();
        manager.getWaveShapeData(report.allNightFilePath);
        assertTrue(ShadowLog.getLogsForTag(JavaNativeUtil.TAG).isEmpty());
    }

    @Test
    public void backupHandsBackTheInterruptedNightAfterARestart() throws Exception {
        TimerTask[] backup = new TimerTask[1];
        // The Timer override captures the periodic backup task instead of scheduling it, so the
        // test can run it exactly once at a chosen moment.
        SleepRecordManager.getInstance().mTimer = new Timer() {
            @Override
            public void schedule(TimerTask task, long delay, long period) {
                backup[0] = task;
            }
        };
        manager.initSleepTrackerManager(context, root);
        feed(night(70, 20, 23, 40, 42), fed);
        manager.start(context, callback);
        await(fed);
        // The backup runs after the whole 70 s has been read, so it covers both bursts.
        backup[0].run();
        // The process dies: no stop, no report.
        SleepRecordManager.getInstance().mTimer.cancel();
        manager.releaseSleepTrackerManager();
        // Kept so the restored report can be checked against the start of the interrupted night.
        long started = manager.startRecordTime.getTime();

        // Clearing both singletons imitates a new process that starts with nothing in memory.
        SleepTrackerManager.instance = null;
        SleepRecordManager.mManager = null;
        manager = SleepTrackerManager.getInstance();
        manager.initSleepTrackerManager(context, root);
        manager.getBackupReport(r -> callback.onTrackFinished(r));
        await(reported);

        assertEquals(started, report.startRecordTimeL);
        assertEquals(root + "encode.pcm", report.allNightFilePath);
        // Bursts at 20 to 23 and 40 to 42 s give two snores. The second clip is 2 s, and the pause
        // between the bursts is the one event counted.
        assertEquals(2, report.snoreShowList.size());
        assertClip(report.snoreShowList.get(1).clipPath, 2);
        assertEquals(1, report.osahsCount);
        // Handed back once.
        TrackerReport[] again = {report};
        // again starts out non-null, so the null check shows that the callback did run,
        // synchronously, and was given null on the second request.
        manager.getBackupReport(r -> again[0] = r);
        assertNull(again[0]);
    }

    @Test
    public void reportStringFillsTheReportAndTheRiskFollowsTheHourlyCount() {
        TrackerReport report = new TrackerReport();
        String json = "{\"osahs_count\":12,\"osahs_show\":[{\"beginTs\":3.5,\"endTs\":15}],\"sleep_curve\":[1,0.6,0.15],"
                + "\"snore_duration\":42.5,\"snore_show\":[{\"beginTs\":1,\"endTs\":2.5},{\"beginTs\":20,\"endTs\":21}]}";
        report.initFromJsonStr(json);
        // The exact input string is kept on the report as well as the parsed fields.
        assertEquals(json, report.originalReportJson);
        assertEquals(12, report.osahsCount);
        assertEquals(42.5, report.snoreDuration, 0);
        assertEquals(0.15, report.curves[2], 0);
        assertEquals(2, report.snoreShowList.size());
        assertEquals(2.5, report.snoreShowList.get(0).ts.endTs, 0);
        assertEquals(3.5, report.osahsShowList.get(0).ts.beginTs, 0);

        report.sleepDuration = 8 * 3600;
        // 12 events over 8 hours is 1.5 per hour, which is NORMAL.
        report.parseRiskLevelAndOsahsCountPerHour();
        assertEquals(1.5, report.osahsCountPerHour, 1e-6);
        assertEquals(OsahsRiskLevel.NORMAL, report.osahsRiskLevel);
        report.osahsCount = 240;
        // 240 events over 8 hours is 30 per hour, which is SERIOUS.
        report.parseRiskLevelAndOsahsCountPerHour();
        assertEquals(OsahsRiskLevel.SERIOUS, report.osahsRiskLevel);
    }
}
