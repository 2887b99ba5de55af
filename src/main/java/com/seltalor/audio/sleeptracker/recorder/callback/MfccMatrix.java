/*
 * Empty type; JavaNativeUtil logs only the size of arrays of it.
 */
package com.seltalor.audio.sleeptracker.recorder.callback;

public class MfccMatrix {
}
