/*
 * Listens to playback on the edit screen and turns each player event into work on the main thread.
 * Start and stop are handed to separate runnables. A throttled pause callback refreshes the item
 * list's play time, mapped into the playing item's own timeline.
 */
package app.listeners;

import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.SpeechEditItem;

import app.download2.StringUtils;
import app.audio.AudioPlayer;
import app.delay.DelayedAction;
import recorder.RecorderStateListener;
import app.thread.MainThreadPoster;

public final class EditPlaybackListener implements RecorderStateListener {
    public final EditActivity activity;

    public EditPlaybackListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // DelayedAction with code 4 receives this listener and runs on the main thread.
        MainThreadPoster.post(new DelayedAction(4, this));

    }

    @Override
    public void onStopped(long position) {
        // Hands the stop position to ProgressUpdater with mode 1.
        MainThreadPoster.post(new ProgressUpdater(this, position, 1));
    }

    @Override
    public void onPaused(long position) {
        // Consults the throttle check keyed on this listener with a 300 ms window, and returns
        // early when it reports true.
        if (StringUtils.isThrottled(this, System.currentTimeMillis(), 300)) {
            return;
        }

        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                // The position is dropped if the activity is finishing or destroyed by the time
                // the post runs.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                // Without a playing item, or when its clip is not found, the raw player position
                // is used as it is.
                long rPosition = position;

                AudioPlayer player = activity.audioPlayer;
                // Once the player is gone there is no timeline to map against.
                if (player == null) return;
                SpeechEditItem item = activity.playingItem;
                if (item != null) {
                    String editPath = item.editPath;
                    // Translate the clip position into the edited item's timeline
                    if (editPath != null && player.findClip(editPath) != null) {
                        // Example: clip start 10000, item start 2000 and position 13000 give 13000
                        // - 10000 + 2000 = 5000.
                        rPosition = position - activity.audioPlayer.findClip(activity.playingItem.editPath).startTime + activity.playingItem.startTime;
                    }
                }
                activity.itemAdapter.updatePlayTime(rPosition);
            }
        });
    }

    /**
     * Resume events need no handling here.
     */
    @Override
    public void onResumed(long position) {

    }
}
