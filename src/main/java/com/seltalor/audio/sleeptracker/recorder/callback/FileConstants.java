package com.seltalor.audio.sleeptracker.recorder.callback;

import com.baidu.protect.sdk.A;

public class FileConstants {
    /**
     * Relative suffixes ending in a slash, so a file name can be appended directly after them.
     */
    public static final String SUFFIX_RECORD_BACKUP_PATH = "recordBackup/";
    public static final String SUFFIX_VOICE_CLIP_PATH = "audioClips/voiceClips/";
    public static final String SUFFIX_SNORE_CLIP_PATH = "audioClips/snoreClips/";
    public static final String SUFFIX_OSAHS_CLIP_PATH = "audioClips/osahsClips/";

    /**
     * Static, so one root path is shared across the whole process.
     */
    public static String audioRootPath;
    public static String getAudioRootPath() {
        return (String) A.L(-15934, null, null);
    }

    public static String getRecordBackupPath() {
        return (String) A.L(-15936, null, null);
    }

    public static String getSnoreClipPath() {
        return (String) A.L(-15935, null, null);
    }

    public static String getOsahsClipPath() {
        return (String) A.L(-15933, null, null);
    }

    public static String getVoiceClipPath() {
        return (String) A.L(-15930, null, null);
    }

    public static void setAudioRootPath(String rootPath) {
        A.V(-15929, null, rootPath);
    }
}
