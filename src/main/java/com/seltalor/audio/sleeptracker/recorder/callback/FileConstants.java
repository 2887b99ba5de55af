/*
 * Builds the backup and clip folder paths by appending fixed relative suffixes to one shared
 * static root. setAudioRootPath must run before any getter is used. The root needs a trailing
 * separator, because each suffix is joined to it directly; for example, "/data/x/" gives
 * "/data/x/recordBackup/".
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class FileConstants {
    public static final String SUFFIX_RECORD_BACKUP_PATH = "recordBackup/";
    public static final String SUFFIX_VOICE_CLIP_PATH = "audioClips/voiceClips/";
    public static final String SUFFIX_SNORE_CLIP_PATH = "audioClips/snoreClips/";
    public static final String SUFFIX_OSAHS_CLIP_PATH = "audioClips/osahsClips/";

    public static String audioRootPath;
    public static String getAudioRootPath() {
        return audioRootPath;
    }

    public static String getRecordBackupPath() {
        return audioRootPath + SUFFIX_RECORD_BACKUP_PATH;
    }

    public static String getSnoreClipPath() {
        return audioRootPath + SUFFIX_SNORE_CLIP_PATH;
    }

    public static String getOsahsClipPath() {
        return audioRootPath + SUFFIX_OSAHS_CLIP_PATH;
    }

    public static String getVoiceClipPath() {
        return audioRootPath + SUFFIX_VOICE_CLIP_PATH;
    }

    public static void setAudioRootPath(String rootPath) {
        audioRootPath = rootPath;
    }
}
