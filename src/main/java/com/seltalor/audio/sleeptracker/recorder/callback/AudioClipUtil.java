package com.seltalor.audio.sleeptracker.recorder.callback;

import com.seltalor.audio.sleeptracker.SnoreStruct;
import com.seltalor.audio.sleeptracker.TrackerReport;

import java.io.File;

public class AudioClipUtil {
    /**
     * Parameters are final so the clipping task can keep them; Java only lets captured
     * locals be final.
     */
    public static void clipAudio(final JavaNativeUtil trackerUtil, final TrackerReport trackerReport, final String rootPath, final AudioClipCallback audioClipCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                clipAudioInner(trackerUtil, trackerReport, rootPath);
                if (audioClipCallback != null) {
                    audioClipCallback.onClipFinished(trackerReport);
                }
            }
        }).start();
    }

    /**
     * Takes the same inputs as clipAudio, minus the callback.
     * Cuts each voice, snore and OSAHS span of the report out of its all-night file, into the
     * matching clip folder under rootPath, and sets each clip's path.
     */
    public static void clipAudioInner(JavaNativeUtil trackerUtil, TrackerReport trackerReport, String rootPath){
        String source = trackerReport.allNightFilePath;
        if (source == null || !new File(source).exists()) {
            return;
        }
        String name = new File(source).getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        for (int i = 0; trackerReport.voiceList != null && i < trackerReport.voiceList.length; i++) {
            SleepTrackerAudioClip clip = trackerReport.voiceList[i];
            String path = clipOne(trackerUtil, source, clip.ts.beginTs, clip.ts.endTs,
                    rootPath + FileConstants.SUFFIX_VOICE_CLIP_PATH + i + extension);
            if (path != null) {
                clip.filepath = path;
            }
        }
        for (int i = 0; trackerReport.snoreShowList != null && i < trackerReport.snoreShowList.size(); i++) {
            SnoreStruct snore = trackerReport.snoreShowList.get(i);
            snore.clipPath = clipOne(trackerUtil, source, snore.ts.beginTs, snore.ts.endTs,
                    rootPath + FileConstants.SUFFIX_SNORE_CLIP_PATH + i + extension);
        }
        for (int i = 0; trackerReport.osahsShowList != null && i < trackerReport.osahsShowList.size(); i++) {
            SnoreStruct osahs = trackerReport.osahsShowList.get(i);
            osahs.clipPath = clipOne(trackerUtil, source, osahs.ts.beginTs, osahs.ts.endTs,
                    rootPath + FileConstants.SUFFIX_OSAHS_CLIP_PATH + i + extension);
        }
    }

    // The clip's path, or null when nothing was cut.
    private static String clipOne(JavaNativeUtil trackerUtil, String source, double beginTs, double endTs, String clipPath) {
        File clip = new File(clipPath);
        clip.getParentFile().mkdirs();
        clip.delete();
        int clipCount = trackerUtil.clipSubfilesFromFileSyn(source, new double[]{beginTs, endTs}, clipPath);
        return clipCount > 0 ? clipPath : null;
    }
}
