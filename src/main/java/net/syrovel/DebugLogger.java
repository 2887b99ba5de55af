/*
 * Receives one log string per call; implementations decide where it goes.
 */
package net.syrovel;

public interface DebugLogger {
    void log(String logStr);
}
