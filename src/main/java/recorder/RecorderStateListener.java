/*
 * Recorder lifecycle callbacks; the pause, resume and stop callbacks each carry a duration.
 */
package recorder;

public interface RecorderStateListener {
    void onPaused(long duration);

    void onResumed(long duration);

    void onStopped(long duration);

    void onStart();
}
