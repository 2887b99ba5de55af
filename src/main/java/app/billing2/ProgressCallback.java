/*
 * Receives the final state number that a purchase flow listener settles on.
 */
package app.billing2;

public interface ProgressCallback {

    void onProgress(int result);
}
