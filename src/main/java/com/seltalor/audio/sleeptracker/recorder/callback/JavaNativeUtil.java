package com.seltalor.audio.sleeptracker.recorder.callback;

import android.content.Context;

import com.baidu.protect.sdk.A;

/**
 * Java side of the tracker-lib native library.
 */
public class JavaNativeUtil {
    public static final String TAG = "JavaNativeUtil";

    public SleepTrackerNativeCallback callback;

    static {
        // Runs once when the class is first initialized, so natives are bound before any call; a
        // missing library throws UnsatisfiedLinkError here.
        System.loadLibrary("tracker-lib");
    }

    /**
     * Native methods bind by package, class, method name and signature; renaming or moving any of
     * them breaks the link to tracker-lib.
     */
    public native boolean initManager(SleepTrackerSettings settings, Context context);

    public native boolean deinitManager();

    public native double getAwakeTime();

    public native double getSleepTime();

    public native double[] getWakeUpTimeList();

    public native double[] getVIVOFallAsleepTimestamp(double getOffBedTime);

    public native SleepStageInside[] getVIVOSleepStage();

    /**
     * The Syn form returns an int result; the Asyn form returns nothing to the caller.
     */
    public native int clipSubfilesFromFileSyn(String filePath, double[] clipTimestampList, String clipPaths);

    public native void clipSubfilesFromFileAsyn(String filePath, double[] clipTimestampList, String clipPaths);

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

    /**
     * settings supplies the curve parameters; SleepCurveParamSettings holds their defaults.
     */
    public native double[] getSleepCurve(SleepCurveParamSettings settings, double[] actionTimestampList, SleepStageFactor[] items);

    public native int adjustAudioFileVolume(String input, String output, float radio);

    public void setSleepTrackerCallback(SleepTrackerNativeCallback callback) {
        A.V(-15925, this, callback);
    }

    public boolean isNewSoundDetectd(String filePath, int[] clipBounds) {
        return A.Z(-15926, this, filePath, clipBounds);
    }

    public void sleepTrackerBackupReport(String cFileJson) {
        A.V(-15927, this, cFileJson);
    }

    public void sleepTrackerAllNightReport(String cFileJson) {
        A.V(-15928, this, cFileJson);
    }


    public void sleepTrackerClipFilesFinished(String[] clipPathsList) {
        A.V(-15921, this, new Object[]{clipPathsList});
    }

    public void sleepTrackerClipAndMfccForUploadFinish(SleepTrackerAudioClip file, MfccMatrix[] mfccMatrixs) {
        A.V(-15922, this, file, mfccMatrixs);
    }


    public void sleepTrackerClipForUploadFinished(SleepTrackerAudioClip file) {
        A.V(-15886, this, file);
    }

    public void sleepTrackerDebugEventStateChanged(int type, float timestamp) {
        A.V(-15885, this, type, timestamp);
    }

    public void sleepTrackerDetectedNoise(SleepTrackerTimeStamp ts, int level, int type) {
        A.V(-15887, this, ts, level, type);
    }

    public void sleepTrackerDebugOvertime(int timeForCurve, float timeForiPath) {
        A.V(-15888, this, timeForCurve, timeForiPath);
    }


    public void sleepTrackerDetectedSnore(SleepTrackerTimeStamp ts, int level, int doubt, int snoreType) {
        A.V(-15884, this, ts, level, doubt, snoreType);
    }

    public void sleepTrackerDetectedSnore(SleepSnoreEvent[] snoreEvents) {
        A.V(-15883, this, new Object[]{snoreEvents});
    }

    public void sleepTrackerDetectedNoise(SleepNoiseEvent[] noiseEvents) {
        A.V(-15882, this, new Object[]{noiseEvents});
    }

    public void sleepTrackerDetectedOsahs(SleepTrackerTimeStamp[] ts, int count, float avgLevel) {
        A.V(-15881, this, ts, count, avgLevel);
    }

    public void sleepTrackerEnvironmentNoiseDB(float avgNoiseDB, float maxNoiseDB) {
        A.V(-15880, this, avgNoiseDB, maxNoiseDB);
    }

    public void sleepTrackerFallAsleepTimestamp(float timestamp) {
        A.V(-15879, this, timestamp);
    }


    public void sleepTrackerDetectedVoice(SleepTrackerTimeStamp ts,  int level, int type) {
        A.V(-15878, this, ts, level, type);
    }

    public void sleepTrackerDetectedVoice(SleepVoiceEvent[] voiceEvents) {
        A.V(-15877, this, new Object[]{voiceEvents});
    }

    public void sleepTrackerSoundDataForDraw(float[] data) {
        A.V(-15876, this, new Object[]{data});
    }


    public void sleepTrackerStatistics(SleepTrackerStatistics statistics) {
        A.V(-15875, this, statistics);
    }

    public void sleepTrackerNewAudioFileFinished(SleepTrackerAudioClip file) {
        A.V(-15874, this, file);
    }

    public void sleepTrackerSoundCaptureStarted() {
        A.V(-15873, this, null);
    }

    public void sleepTrackerClipForShowToUser(String path, SleepTrackerTimeStamp[] snoreTsList, SleepTrackerTimeStamp[] osahsTsList) {
        A.V(-15924, this, path, snoreTsList, osahsTsList);
    }

    public void sleepTrackerClipForShowToUser(SleepTrackerAudioClip[] contentClips, SleepTrackerAudioClip[] snoreClips, SleepTrackerAudioClip[] osahsClips) {
        A.V(-15923, this, contentClips, snoreClips, osahsClips);
    }

    public void sleepTrackerWaveShapeData(int length) {
        A.V(-15901, this, length);
    }

    public void sleepTrackerTestFinished(float volume) {
        A.V(-15902, this, volume);
    }

}
