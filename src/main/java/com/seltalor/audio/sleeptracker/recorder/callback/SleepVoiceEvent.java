/*
 * Declares an empty public class with no fields or methods.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class SleepVoiceEvent {
}
