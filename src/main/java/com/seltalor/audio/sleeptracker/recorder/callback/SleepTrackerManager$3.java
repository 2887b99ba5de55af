package com.seltalor.audio.sleeptracker.recorder.callback;

import app.alreto.ExceptionReporter;

// Ordinal lookup table for switches over SleepStageInside.SLEEP_STAGE
public class SleepTrackerManager$3 {
    /**
     * The array is sized by the enum's constant count. Constants not listed below keep entry 0,
     * which stays distinct from the assigned 1, 2 and 3.
     */
    public static final int[] $SwitchMap$com$seltalor$audio$sleeptracker$recorder$callback$SleepStageInside$SLEEP_STAGE = new int[SleepStageInside.SLEEP_STAGE.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time fails only its own
        // entry. That entry stays 0, the error is reported, and class initialization goes on.
        try {
            $SwitchMap$com$seltalor$audio$sleeptracker$recorder$callback$SleepStageInside$SLEEP_STAGE[SleepStageInside.SLEEP_STAGE.AWAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerManager$3", "<clinit>");
        }
        try {
            $SwitchMap$com$seltalor$audio$sleeptracker$recorder$callback$SleepStageInside$SLEEP_STAGE[SleepStageInside.SLEEP_STAGE.LIGHTSLEEP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerManager$3", "<clinit>");
        }
        try {
            $SwitchMap$com$seltalor$audio$sleeptracker$recorder$callback$SleepStageInside$SLEEP_STAGE[SleepStageInside.SLEEP_STAGE.DEEPSLEEP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            ExceptionReporter.reportException(e, "com/seltalor/audio/sleeptracker/recorder/callback/SleepTrackerManager$3", "<clinit>");
        }
    }
}
