/*
 * Deletes a segment when its delete button is tapped. It stops the shared player if the segment is
 * the selected one. It then removes the clip from ConcatView's list, from the player's list under
 * the player's lock, and from the view hierarchy. Last, it detaches the segment's callback so
 * later clicks do nothing.
 */
package com.cyneria.aivoice.view.concat;

import app.dispatch.PlaybackController;

import android.view.View;

import app.audio.AudioInfo;
import app.audio.AudioPlayer;

import java.util.List;

public final class DeleteClickListener implements View.OnClickListener {

    public final SegmentItemView segmentView;

    public DeleteClickListener(SegmentItemView segmentView) {
        this.segmentView = segmentView;
    }

    @Override
    public final void onClick(View view) {
        SegmentItemView segmentItemView = this.segmentView;
        SegmentItemView.PlayCallback callback = segmentItemView.playCallback;
        // A null callback means the segment was never added or was already deleted, because the
        // callback is cleared at the end.
        if (callback == null) {
            return;
        }
        ConcatView concatView = (ConcatView) callback;
        if (segmentItemView == concatView.selectedView) {
            concatView.player.stop();
        }
        AudioInfo audioData = segmentItemView.getAudioData();
        // Removal goes by equals, so the first matching AudioInfo in the list is the one removed.
        concatView.audioDataList.remove(audioData);
        AudioPlayer audioPlayer = concatView.player;
        // The player's list and controller are read and changed only while holding the player's
        // lock.
        synchronized (audioPlayer.lock) {
            // Without a controller the player's list is left as it is, and only the view-side
            // lists shrink.
            if (audioPlayer.controller != null) {
                List<AudioInfo> list = audioPlayer.audioList;
                int position = list.indexOf(audioData);
                // indexOf returns -1 when the clip is absent, and then nothing is removed or
                // refreshed.
                if (position >= 0) {
                    list.remove(position);
                    PlaybackController controller = audioPlayer.controller;
                    int startPosition = position + 1;
                    // The arguments are the index and index + 1, e.g. position 2 gives (2, 3).
                    controller.notifyItemRangeRemoved(position, startPosition);
                    audioPlayer.refreshPlayback();
                }
            }
        }

        // Dropping the view from segmentViews stops updatePlayhead from touching it.
        concatView.segmentViews.remove(segmentItemView);
        concatView.removeView(segmentItemView);
        // Clears the callback here and in the inner AudioSegmentView, which disables both the
        // delete and play handlers.
        segmentItemView.setPlayCallback(null);
    }
}
