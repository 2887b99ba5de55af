/*
 * Bridges Java and the native tracker library. The class loads tracker-lib when it is initialised
 * and declares the native entry points. Its sleepTracker methods either log through LogUtil or
 * hand their data to the callback stored by setSleepTrackerCallback. That callback field is the
 * only state, and every forwarding method does nothing while it is null. Elsewhere in this
 * program, clipSubfilesFromFileSyn cuts clips and getEncodedFilePath names the all-night file.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

public class JavaNativeUtil {
    public static final String TAG = "JavaNativeUtil";

    /**
     * Null until set; while it is null, forwarded events are dropped without error.
     */
    public SleepTrackerNativeCallback callback;

    static {
        // Runs once, when the class is first initialised. If the library cannot load, an
        // UnsatisfiedLinkError is thrown then and no native method here can be called.
        System.loadLibrary("tracker-lib");
    }

    public native boolean initManager(SleepTrackerSettings settings, Context context);

    public native boolean deinitManager();

    public native double getAwakeTime();

    public native double getSleepTime();

    public native double[] getWakeUpTimeList();

    public native double[] getVIVOFallAsleepTimestamp(double getOffBedTime);

    public native SleepStageInside[] getVIVOSleepStage();

    /**
     * AudioClipUtil passes a two-element {beginTs, endTs} array and one output path, and counts a
     * return above 0 as a clip written.
     */
    public native int clipSubfilesFromFileSyn(String filePath, double[] clipTimestampList, String clipPaths);

    public native void clipSubfilesFromFileAsyn(String filePath, double[] clipTimestampList, String clipPaths);

    /**
     * SleepRecordManager falls back to this path for the all-night clip until the manager has one.
     */
    public native String getEncodedFilePath();

    public native void setBgAudioFlag(boolean isBgAudioOn);

    public native short[] getWaveShapeData(String filePath);

    public native int calculateScoreWithSnore(double sleepTime, double awakeTime, int SnoreNumber, int snoreDuration);

    public native double[] getMaxMinClipDuration();

    public native double[] getMaxMinDreamTalkClipDuration();

    public native void onSensroChanged(SensorEvent sensorEvent);

    public native boolean startTrack();

    public native boolean stopTrack();

    public native double getVIVOSleepTime();

    public native boolean startTest(String filePath);

    public native void stopTest();

    public native String filtReport(String report, double sleepTimestamp, double wakeTimeStamp);

    public native void setLogFlag(boolean setLogFlag);

    public native double[] getSleepCurve(SleepCurveParamSettings settings, double[] actionTimestampList, SleepStageFactor[] items);

    public native int adjustAudioFileVolume(String input, String output, float radio);

    /**
     * Replaces any earlier callback; passing null stops all forwarding.
     */
    public void setSleepTrackerCallback(SleepTrackerNativeCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first two bounds count. {3, 7} on an existing file gives true, while {7, 7}, {7,
     * 3}, a one-element array or null gives false, and in those cases the file is never checked.
     */
    public boolean isNewSoundDetectd(String filePath, int[] clipBounds) {
        // A sound is new when its clip bounds enclose a stretch of a file that exists.
        return clipBounds != null && clipBounds.length >= 2 && clipBounds[1] > clipBounds[0]
                && new File(filePath).exists();
    }

    public void sleepTrackerBackupReport(String cFileJson) {
        if (callback != null) {
            callback.sleepTrackerBackupReport(cFileJson);
        }
    }

    public void sleepTrackerAllNightReport(String cFileJson) {
        if (callback != null) {
            callback.sleepTrackerAllNightReport(cFileJson);
        }
    }


    public void sleepTrackerClipFilesFinished(String[] clipPathsList) {
        // Arrays.toString prints "null" for a null list instead of throwing.
        LogUtil.logD(TAG, "sleepTrackerClipFilesFinished " + Arrays.toString(clipPathsList));
    }

    public void sleepTrackerClipAndMfccForUploadFinish(SleepTrackerAudioClip file, MfccMatrix[] mfccMatrixs) {
        // The log text is built even with logging off, because LogUtil checks showLog only after
        // it receives the finished string.
        LogUtil.logD(TAG, "sleepTrackerClipAndMfccForUploadFinish " + file.toJson() + " " + mfccMatrixs.length);
    }


    public void sleepTrackerClipForUploadFinished(SleepTrackerAudioClip file) {
        LogUtil.logD(TAG, "sleepTrackerClipForUploadFinished " + file.toJson());
    }

    public void sleepTrackerDebugEventStateChanged(int type, float timestamp) {
        LogUtil.logD(TAG, "sleepTrackerDebugEventStateChanged " + type + " " + timestamp);
    }

    public void sleepTrackerDetectedNoise(SleepTrackerTimeStamp ts, int level, int type) {
        LogUtil.logD(TAG, "sleepTrackerDetectedNoise " + ts.toJson() + " " + level + " " + type);
    }

    public void sleepTrackerDebugOvertime(int timeForCurve, float timeForiPath) {
        LogUtil.logD(TAG, "sleepTrackerDebugOvertime " + timeForCurve + " " + timeForiPath);
    }


    /**
     * This overload logs one event with its span; the array overload below logs only the count.
     */
    public void sleepTrackerDetectedSnore(SleepTrackerTimeStamp ts, int level, int doubt, int snoreType) {
        LogUtil.logD(TAG, "sleepTrackerDetectedSnore " + ts.toJson() + " " + level + " " + doubt + " " + snoreType);
    }

    public void sleepTrackerDetectedSnore(SleepSnoreEvent[] snoreEvents) {
        LogUtil.logD(TAG, "sleepTrackerDetectedSnore " + snoreEvents.length);
    }

    public void sleepTrackerDetectedNoise(SleepNoiseEvent[] noiseEvents) {
        LogUtil.logD(TAG, "sleepTrackerDetectedNoise " + noiseEvents.length);
    }

    public void sleepTrackerDetectedOsahs(SleepTrackerTimeStamp[] ts, int count, float avgLevel) {
        LogUtil.logD(TAG, "sleepTrackerDetectedOsahs " + count + " " + avgLevel);
    }

    /**
     * Forwards the average and maximum noise levels as given.
     */
    public void sleepTrackerEnvironmentNoiseDB(float avgNoiseDB, float maxNoiseDB) {
        if (callback != null) {
            callback.sleepTrackerEnvironmentNoiseDB(avgNoiseDB, maxNoiseDB);
        }
    }

    public void sleepTrackerFallAsleepTimestamp(float timestamp) {
        LogUtil.logD(TAG, "sleepTrackerFallAsleepTimestamp " + timestamp);
    }


    public void sleepTrackerDetectedVoice(SleepTrackerTimeStamp ts,  int level, int type) {
        LogUtil.logD(TAG, "sleepTrackerDetectedVoice " + ts.toJson() + " " + level + " " + type);
    }

    public void sleepTrackerDetectedVoice(SleepVoiceEvent[] voiceEvents) {
        LogUtil.logD(TAG, "sleepTrackerDetectedVoice " + voiceEvents.length);
    }

    public void sleepTrackerSoundDataForDraw(float[] data) {
        LogUtil.logD(TAG, "sleepTrackerSoundDataForDraw " + data.length);
    }


    public void sleepTrackerStatistics(SleepTrackerStatistics statistics) {
        LogUtil.logD(TAG, "sleepTrackerStatistics " + statistics.allNightDuration + " " + statistics.snoreDuration
                + " " + statistics.snoreCount + " " + statistics.snoreScore);
    }

    public void sleepTrackerNewAudioFileFinished(SleepTrackerAudioClip file) {
        if (callback != null) {
            callback.sleepTrackerNewAudioFileFinished(file);
        }
    }

    public void sleepTrackerSoundCaptureStarted() {
        LogUtil.logD(TAG, "sleepTrackerSoundCaptureStarted");
    }

    public void sleepTrackerClipForShowToUser(String path, SleepTrackerTimeStamp[] snoreTsList, SleepTrackerTimeStamp[] osahsTsList) {
        // The spans are cut from the one file at path; no other clips come with this form.
        if (callback != null) {
            // Passes an empty content array rather than null, so the callback can iterate it
            // without a check; the snore and OSAHS spans become clips through toClips.
            callback.sleepTrackerClipForShowToUser(new SleepTrackerAudioClip[0], toClips(path, snoreTsList), toClips(path, osahsTsList));
        }
    }

    /**
     * Takes clips that are already built and passes them through unchanged.
     */
    public void sleepTrackerClipForShowToUser(SleepTrackerAudioClip[] contentClips, SleepTrackerAudioClip[] snoreClips, SleepTrackerAudioClip[] osahsClips) {
        if (callback != null) {
            callback.sleepTrackerClipForShowToUser(contentClips, snoreClips, osahsClips);
        }
    }

    public void sleepTrackerWaveShapeData(int length) {
        LogUtil.logD(TAG, "sleepTrackerWaveShapeData " + length);
    }

    public void sleepTrackerTestFinished(float volume) {
        if (callback != null) {
            callback.sleepTrackerTestFinished(volume);
        }
    }

    /**
     * Builds one clip per span, in the same order, all sharing path: two spans give two clips with
     * one filepath and their own begin and end.
     */
    private static SleepTrackerAudioClip[] toClips(String path, SleepTrackerTimeStamp[] tsList) {
        SleepTrackerAudioClip[] clips = new SleepTrackerAudioClip[tsList.length];
        for (int i = 0; i < tsList.length; i++) {
            clips[i] = new SleepTrackerAudioClip(path, tsList[i].beginTs, tsList[i].endTs);
        }
        return clips;
    }
}
