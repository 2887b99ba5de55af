/*
 * Empty type; JavaNativeUtil logs only how many of these arrive.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepNoiseEvent {
}
