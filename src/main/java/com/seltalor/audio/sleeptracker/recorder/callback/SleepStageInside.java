/*
 * One sleep-stage span built from a native integer code, which the constructor maps to the enum: 0
 * is awake, 1 is light sleep and 2 is deep sleep.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepStageInside {

    public enum SLEEP_STAGE {
        AWAKE(0), //清醒状态

        LIGHTSLEEP(1), //浅睡眠状态

        DEEPSLEEP(2),  //深睡眠状态

        ;
        /**
         * Holds the same code the constructor switches on.
         */
        public int value;

        private SLEEP_STAGE(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    public double beginTs;
    public double endTs;
    public SleepStageInside.SLEEP_STAGE event;

    public SleepStageInside(int event, double beginTs, double endTs) {
        switch (event) {
            case 0:
                this.event = SleepStageInside.SLEEP_STAGE.AWAKE;
                break;
            case 1:
                this.event = SLEEP_STAGE.LIGHTSLEEP;
                break;
            case 2:
                this.event = SLEEP_STAGE.DEEPSLEEP;
                break;
            // Any other code, such as 3 or -1, falls back to AWAKE rather than failing.
            default:
                this.event = SleepStageInside.SLEEP_STAGE.AWAKE;
                break;
        }

        this.beginTs = beginTs;
        this.endTs = endTs;
    }
}
