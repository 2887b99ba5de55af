/*
 * Stand-in for the native library tracker-lib (libtracker-lib.so), which is not in the repository:
 * a Robolectric shadow of JavaNativeUtil's native methods. It does plain work on the 16-bit mono
 * PCM that reaches it, from the microphone (AudioRecord) while tracking, or from the given file in
 * test mode, whatever that file is named: a level in dB for each tenth of a second, loud stretches
 * by a fixed threshold, the pauses between them, clips cut from the audio, the wave-shape envelope
 * of a file, and the all-night report built from those measures, handed to JavaNativeUtil's
 * callbacks. There is no sleep-science model: every loud stretch counts as a snore, a pause of
 * 10 s to 2 min between two of them as an OSAHS event, and each minute's stage follows from its
 * movement and levels. Recording writes the raw PCM to encode.pcm in the audio folder.
 */
package shadow.trackerlib;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.seltalor.audio.sleeptracker.recorder.callback.JavaNativeUtil;
import com.seltalor.audio.sleeptracker.recorder.callback.SensorEvent;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepCurveParamSettings;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepStageFactor;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepStageInside;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerAudioClip;
import com.seltalor.audio.sleeptracker.recorder.callback.SleepTrackerSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

@Implements(JavaNativeUtil.class)
public class ShadowJavaNativeUtil {
    static final String TAG = "tracker-lib";
    static final int SAMPLE_RATE = 16000;
    static final int FRAME = SAMPLE_RATE / 10;          // samples per level
    static final double FRAME_SECONDS = 0.1;
    static final float LOUD_DB = 50;                    // a frame at or above this level is loud
    static final float[] BAND_DB = {60, 70, 80};        // quiet, light, loud, epic by a stretch's peak
    static final double MAX_CLIP = 60, MIN_CLIP = 1;    // seconds
    static final double MIN_PAUSE = 10, MAX_PAUSE = 120;
    static final double MOVEMENT = 0.5;                 // gyroscope magnitude, rad/s
    static final SleepCurveParamSettings CURVE = new SleepCurveParamSettings();
    static final int WINDOW = (int) (CURVE.samplerResolution / FRAME_SECONDS);

    @RealObject JavaNativeUtil real;
    SleepTrackerSettings settings;
    volatile boolean bgAudio;
    boolean logFlag;
    volatile boolean running;
    Thread worker;
    String encodedPath;
    // Guarded by this: the night so far, from the end of the last one.
    final List<Float> levels = new ArrayList<>();
    final BitSet loud = new BitSet();
    final List<Double> movements = new ArrayList<>();
    double frameSum;
    int frameFill;

    /**
     * Robolectric runs this in place of JavaNativeUtil's whole static initializer. As a result,
     * static fields set there, other than compile-time constants, keep their Java default values.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // No library to load.
    }

    @Implementation
    protected boolean initManager(SleepTrackerSettings settings, Context context) {
        this.settings = settings;
        return true;
    }

    @Implementation
    protected boolean deinitManager() {
        endCapture();
        reset();
        return true;
    }

    @Implementation
    protected void setLogFlag(boolean flag) {
        logFlag = flag;
    }

    @Implementation
    protected void setBgAudioFlag(boolean isBgAudioOn) {
        // Sound heard while the app plays audio is its own: it is measured but never loud.
        bgAudio = isBgAudioOn;
    }

    @Implementation
    protected synchronized void onSensroChanged(SensorEvent event) {
        if (Math.sqrt(event.x * event.x + event.y * event.y + event.z * event.z) >= MOVEMENT) {
            movements.add(event.ts);
        }
    }

    @Implementation
    protected boolean startTrack() {
        endCapture();
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        OutputStream out;
        try {
            encodedPath = settings.audioDir + "encode.pcm";
            out = new BufferedOutputStream(new FileOutputStream(encodedPath));
        } catch (IOException e) {
            record.release();
            return false;
        }
        record.startRecording();
        running = true;
        worker = new Thread(() -> {
            short[] buffer = new short[FRAME];
            byte[] bytes = new byte[FRAME * 2];
            try {
                while (running) {
                    int count = record.read(buffer, 0, FRAME);
                    if (count < 0) {
                        break;
                    }
                    for (int i = 0; i < count; i++) {
                        bytes[2 * i] = (byte) buffer[i];
                        bytes[2 * i + 1] = (byte) (buffer[i] >> 8);
                    }
                    out.write(bytes, 0, count * 2);
                    if (accept(buffer, count)) {
                        out.flush();
                    }
                }
                out.close();
            } catch (IOException e) {
                Log.e(TAG, "recording stopped", e);
            }
            record.stop();
            record.release();
        });
        worker.start();
        real.sleepTrackerSoundCaptureStarted();
        return true;
    }

    @Implementation
    protected boolean stopTrack() {
        if (!endCapture()) {
            return false;
        }
        finish();
        return true;
    }

    @Implementation
    protected boolean startTest(String filePath) {
        endCapture();
        if (!new File(filePath).exists()) {
            return false;
        }
        encodedPath = filePath;
        running = true;
        worker = new Thread(() -> {
            short[] buffer = new short[FRAME];
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filePath)))) {
                while (running) {
                    int count = 0;
                    try {
                        for (; count < FRAME; count++) {
                            buffer[count] = Short.reverseBytes(in.readShort());
                        }
                    } catch (EOFException end) {
                        accept(buffer, count);
                        break;
                    }
                    accept(buffer, count);
                }
            } catch (IOException e) {
                Log.e(TAG, "test file unreadable", e);
            }
            if (running) {
                running = false;
                real.sleepTrackerTestFinished((float) (loudFrames() * FRAME_SECONDS));
            }
        });
        worker.start();
        return true;
    }

    @Implementation
    protected void stopTest() {
        finish();
    }

    @Implementation
    protected String getEncodedFilePath() {
        return encodedPath;
    }

    @Implementation
    protected double[] getMaxMinClipDuration() {
        return new double[]{MAX_CLIP, MIN_CLIP};
    }

    @Implementation
    protected synchronized SleepStageInside[] getVIVOSleepStage() {
        return stages().toArray(new SleepStageInside[0]);
    }

    @Implementation
    protected double getSleepTime() {
        return stageSeconds(false);
    }

    @Implementation
    protected double getAwakeTime() {
        return stageSeconds(true);
    }

    @Implementation
    protected synchronized double[] getVIVOFallAsleepTimestamp(double getOffBedTime) {
        for (SleepStageInside stage : stages()) {
            if (stage.event != SleepStageInside.SLEEP_STAGE.AWAKE && stage.beginTs < getOffBedTime) {
                return new double[]{stage.beginTs};
            }
        }
        return new double[0];
    }

    @Implementation
    protected int calculateScoreWithSnore(double sleepTime, double awakeTime, int snoreNumber, int snoreDuration) {
        // The share of the night spent asleep and not snoring.
        double total = sleepTime + awakeTime;
        return total <= 0 ? 0 : (int) Math.round(100 * Math.max(0, sleepTime - snoreDuration) / total);
    }

    @Implementation
    protected int clipSubfilesFromFileSyn(String filePath, double[] clipTimestampList, String clipPaths) {
        // Each begin/end pair in seconds is cut from the PCM file and appended to clipPaths.
        int clips = 0;
        try (RandomAccessFile source = new RandomAccessFile(filePath, "r");
             OutputStream out = new FileOutputStream(clipPaths, true)) {
            for (int i = 0; i + 1 < clipTimestampList.length; i += 2) {
                long from = Math.round(clipTimestampList[i] * SAMPLE_RATE) * 2;
                long to = Math.min(Math.round(clipTimestampList[i + 1] * SAMPLE_RATE) * 2, source.length());
                if (to <= from) {
                    continue;
                }
                byte[] data = new byte[(int) (to - from)];
                source.seek(from);
                source.readFully(data);
                out.write(data);
                clips++;
            }
        } catch (IOException e) {
            return -1;
        }
        return clips;
    }

    @Implementation
    protected short[] getWaveShapeData(String filePath) {
        // The peak of each tenth of a second.
        File file = new File(filePath);
        if (!file.exists()) {
            return new short[0];
        }
        long samples = file.length() / 2;
        short[] wave = new short[(int) ((samples + FRAME - 1) / FRAME)];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            for (long i = 0; i < samples; i++) {
                int sample = Math.abs((int) Short.reverseBytes(in.readShort()));
                int point = (int) (i / FRAME);
                wave[point] = (short) Math.max(wave[point], Math.min(sample, Short.MAX_VALUE));
            }
        } catch (IOException e) {
            return new short[0];
        }
        real.sleepTrackerWaveShapeData(wave.length);
        return wave;
    }

    // Stops the capture thread; false when none was running.
    private boolean endCapture() {
        boolean wasRunning = running;
        running = false;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
        return wasRunning;
    }

    private synchronized void reset() {
        levels.clear();
        loud.clear();
        movements.clear();
        frameSum = 0;
        frameFill = 0;
    }

    // Adds samples to the night; true when a minute was completed and its backup report sent.
    private synchronized boolean accept(short[] samples, int count) {
        boolean backup = false;
        for (int i = 0; i < count; i++) {
            frameSum += (double) samples[i] * samples[i];
            if (++frameFill < FRAME) {
                continue;
            }
            double rms = Math.sqrt(frameSum / FRAME);
            float db = rms < 1 ? 0 : (float) (20 * Math.log10(rms));
            if (db >= LOUD_DB && !bgAudio) {
                loud.set(levels.size());
            }
            levels.add(db);
            frameSum = 0;
            frameFill = 0;
            if (levels.size() % WINDOW == 0 && running) {
                real.sleepTrackerBackupReport(report().toString());
                backup = true;
            }
        }
        return backup;
    }

    private synchronized void finish() {
        double seconds = levels.size() * FRAME_SECONDS;
        List<double[]> stretches = stretches();
        List<double[]> pauses = pauses(stretches);
        float sum = 0, max = 0;
        for (float db : levels) {
            sum += db;
            max = Math.max(max, db);
        }
        real.sleepTrackerNewAudioFileFinished(new SleepTrackerAudioClip(encodedPath, 0, seconds));
        real.sleepTrackerClipForShowToUser(toClips(stretches), toClips(stretches), toClips(pauses));
        real.sleepTrackerEnvironmentNoiseDB(levels.isEmpty() ? 0 : sum / levels.size(), max);
        double[] asleep = getVIVOFallAsleepTimestamp(seconds);
        real.sleepTrackerFallAsleepTimestamp(asleep.length > 0 ? (float) asleep[0] : -1);
        String json = report(stretches, pauses).toString();
        if (logFlag) {
            Log.d(TAG, json);
        }
        real.sleepTrackerAllNightReport(json);
        reset();
    }

    private int loudFrames() {
        return loud.cardinality();
    }

    // Runs of loud frames: {beginTs, endTs, peak dB}.
    private List<double[]> stretches() {
        List<double[]> result = new ArrayList<>();
        for (int begin = loud.nextSetBit(0); begin >= 0; begin = loud.nextSetBit(begin)) {
            int end = loud.nextClearBit(begin);
            float peak = 0;
            for (int i = begin; i < end && i < levels.size(); i++) {
                peak = Math.max(peak, levels.get(i));
            }
            result.add(new double[]{begin * FRAME_SECONDS, end * FRAME_SECONDS, peak});
            begin = end;
        }
        return result;
    }

    private static List<double[]> pauses(List<double[]> stretches) {
        List<double[]> result = new ArrayList<>();
        for (int i = 1; i < stretches.size(); i++) {
            double gap = stretches.get(i)[0] - stretches.get(i - 1)[1];
            if (gap >= MIN_PAUSE && gap <= MAX_PAUSE) {
                result.add(new double[]{stretches.get(i - 1)[1], stretches.get(i)[0]});
            }
        }
        return result;
    }

    // One stage a minute, joined into spans: awake with a movement or loud for half the minute,
    // deep when quieter than the night's mean level, light otherwise.
    private List<SleepStageInside> stages() {
        double nightMean = 0;
        for (float db : levels) {
            nightMean += db / levels.size();
        }
        List<SleepStageInside> result = new ArrayList<>();
        for (int from = 0; from < levels.size(); from += WINDOW) {
            int to = Math.min(from + WINDOW, levels.size());
            double begin = from * FRAME_SECONDS, end = to * FRAME_SECONDS, mean = 0;
            boolean moved = false;
            for (double ts : movements) {
                moved |= ts >= begin && ts < end;
            }
            for (int i = from; i < to; i++) {
                mean += levels.get(i) / (to - from);
            }
            int event = moved || loud.get(from, to).cardinality() * 2 > to - from ? 0 : mean < nightMean ? 2 : 1;
            SleepStageInside last = result.isEmpty() ? null : result.get(result.size() - 1);
            if (last != null && last.event.value() == event) {
                last.endTs = end;
            } else {
                result.add(new SleepStageInside(event, begin, end));
            }
        }
        return result;
    }

    private synchronized double stageSeconds(boolean awake) {
        double seconds = 0;
        for (SleepStageInside stage : stages()) {
            if ((stage.event == SleepStageInside.SLEEP_STAGE.AWAKE) == awake) {
                seconds += stage.endTs - stage.beginTs;
            }
        }
        return seconds;
    }

    private static SleepTrackerAudioClip[] toClips(List<double[]> spans) {
        SleepTrackerAudioClip[] clips = new SleepTrackerAudioClip[spans.size()];
        for (int i = 0; i < clips.length; i++) {
            clips[i] = new SleepTrackerAudioClip(spans.get(i)[0], spans.get(i)[1]);
        }
        return clips;
    }

    private static JSONObject span(double[] span) throws JSONException {
        return new JSONObject().put("beginTs", span[0]).put("endTs", span[1]);
    }

    // The report of the night so far, in the keys JavaNativeUtil's listeners read.
    private JSONObject report() {
        List<double[]> stretches = stretches();
        return report(stretches, pauses(stretches));
    }

    private JSONObject report(List<double[]> stretches, List<double[]> pauses) {
        try {
            JSONObject report = new JSONObject();
            JSONArray osahsShow = new JSONArray(), sleepEvent = new JSONArray();
            double osahsTotal = 0, osahsMax = 0;
            for (double[] pause : pauses) {
                osahsShow.put(span(pause));
                sleepEvent.put(new JSONObject().put("event", SleepStageFactor.SLEEP_STAGE_FACTOR.APNEA.value()).put("timestamp", pause[0]));
                osahsTotal += pause[1] - pause[0];
                osahsMax = Math.max(osahsMax, pause[1] - pause[0]);
            }
            for (double ts : movements) {
                sleepEvent.put(new JSONObject().put("event", SleepStageFactor.SLEEP_STAGE_FACTOR.GYROSCOPE_LIGHT_MOVEMENT.value()).put("timestamp", ts));
            }
            report.put("osahs_count", pauses.size()).put("osahs_max_duration", osahsMax)
                    .put("osahs_show", osahsShow).put("osahs_total_duration", osahsTotal);

            JSONArray curve = new JSONArray();
            for (SleepStageInside stage : stages()) {
                double mean = stage.event.value() == 0 ? CURVE.awakeMean : stage.event.value() == 1 ? CURVE.lightSleepMean : CURVE.deepSleepMean;
                for (double t = stage.beginTs; t < stage.endTs; t += CURVE.samplerResolution) {
                    curve.put(mean);
                }
            }
            report.put("sleep_curve", curve).put("sleep_event", sleepEvent);

            JSONArray snore = new JSONArray(), snoreShow = new JSONArray(), slices = new JSONArray();
            double[] bands = new double[BAND_DB.length + 1];
            double duration = 0;
            for (double[] stretch : stretches) {
                snore.put(span(stretch).put("db", stretch[2]));
                double length = stretch[1] - stretch[0];
                if (length >= MIN_CLIP && length <= MAX_CLIP) {
                    snoreShow.put(span(stretch));
                }
                int band = 0;
                while (band < BAND_DB.length && stretch[2] >= BAND_DB[band]) {
                    band++;
                }
                bands[band] += length;
                duration += length;
            }
            float dbSum = 0, dbMax = 0;
            for (int i = loud.nextSetBit(0); i >= 0; i = loud.nextSetBit(i + 1)) {
                dbSum += levels.get(i);
                dbMax = Math.max(dbMax, levels.get(i));
            }
            for (int from = 0; from < levels.size(); from += WINDOW) {
                slices.put(loud.get(from, Math.min(from + WINDOW, levels.size())).cardinality() * FRAME_SECONDS);
            }
            return report.put("snore", snore).put("snore_count", stretches.size())
                    .put("snore_db_avg", loudFrames() == 0 ? 0 : dbSum / loudFrames()).put("snore_db_max", dbMax)
                    .put("snore_duration", duration).put("snore_epic_duration", bands[3])
                    .put("snore_light_duration", bands[1]).put("snore_loud_duration", bands[2])
                    .put("snore_quiet_duration", bands[0]).put("snore_show", snoreShow)
                    .put("snore_slice_list", slices);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
