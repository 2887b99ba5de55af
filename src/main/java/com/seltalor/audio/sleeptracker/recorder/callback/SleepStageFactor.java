/*
 * Pairs an event kind with a timestamp; arrays of these go to the native getSleepCurve. Each kind
 * carries a code from 0 to 2, readable as the field or through value().
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepStageFactor {

    public SLEEP_STAGE_FACTOR event;
    public double timestamp;//时间戳

    public SleepStageFactor(SLEEP_STAGE_FACTOR factor, double timestamp) {
        this.event = factor;
        this.timestamp = timestamp;
    }

    public enum SLEEP_STAGE_FACTOR {
        APNEA(0), //呼吸暂停

        GYROSCOPE_LIGHT_MOVEMENT(1), //陀螺仪轻微晃动

        DREAM_TALK(2), //梦话

        ;
        public int value;

        private SLEEP_STAGE_FACTOR(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
