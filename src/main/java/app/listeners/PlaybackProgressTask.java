/*
 * Applies one playback time value to one of four screens, choosing by mode and casting target to
 * that screen's listener: 0 is audio result, 1 is video result, 2 is the concat segment view, and
 * anything else is the cloud file page. Modes 0 and 1 turn time into a progress fraction and time
 * labels. Mode 2 finds the segment holding the time and sets its volume and progress. The last
 * mode clears the cloud page's playing marker once playback has stopped.
 */
package app.listeners;

import app.dispatch.PlaybackController;
import app.download2.TimeFormat;
import app.audio.AudioPlayer;
import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.bean.CloudFile;
import com.cyneria.aivoice.view.concat.ConcatView;
import com.cyneria.aivoice.view.concat.SegmentItemView;
import com.cyneria.aivoice.view.media.CloudFilePage;
import recorder.RecorderStateListener;

public final class PlaybackProgressTask implements Runnable {
    public final RecorderStateListener target;
    public final long time;
    public final int mode;

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                AudioResultActivity activity = ((AudioResultProgressListener) target).activity;
                // The fraction is time over duration in float; for example, 30000 of 120000 gives
                // 0.25.
                activity.binding.progressBar.setProgress(time * 1.0F / activity.audioFile.duration);
                activity.binding.durationText.setText(TimeFormat.formatMinSec(activity.audioFile.duration));
                activity.binding.positionText.setText(TimeFormat.formatMinSec(time));
            }
            case 1 -> {
                VideoResultActivity activity = ((PlaybackListener) target).activity;
                activity.binding.progressBar.setProgress(time * 1.0F / activity.myFile.durationMs);
                activity.binding.tvDuration.setText(TimeFormat.formatMinSec(activity.myFile.durationMs));
                activity.binding.tvPosition.setText(TimeFormat.formatMinSec(time));
            }
            case 2 -> {
                ConcatView view = ((ConcatView.ProgressListener) target).outer;
                SegmentItemView selected = view.selectedView;
                AudioPlayer player = view.player;
                // Fast path: when the selected segment still holds time in its half-open range
                // [start, end), only its volume and progress are refreshed, and other segments are
                // left as they are.
                if (selected != null && time >= selected.getStartTime() && time < view.selectedView.getEndTime()) {
                    player.setVolume(view.selectedView.getAudioData().volume);
                    SegmentItemView current = view.selectedView;
                    PlaybackController controller = player.controller;
                    // A missing controller makes the segment receive -1 as its position.
                    current.updateProgress(controller != null ? controller.getCurrentPosition() : -1L);
                } else {
                    // find the segment that contains the playback time and mark it as the active one
                    for (SegmentItemView segment : view.segmentViews) {
                        // For example, with segments [0,5000) and [5000,9000), time 5000 selects
                        // the second and stops the first; if no segment holds time, each is marked
                        // not playing and selectedView keeps its old value.
                        boolean active;
                        if (time >= segment.getStartTime() && time < segment.getEndTime()) {
                            view.selectedView = segment;
                            PlaybackController controller = player.controller;
                            segment.updateProgress(controller == null ? -1L : controller.getCurrentPosition());
                            player.setVolume(view.selectedView.getAudioData().volume);
                            active = true;
                        } else {
                            segment.updateProgress(-1L);
                            active = false;
                        }
                        segment.setPlaying(active);
                    }
                }
            }
            default -> {
                CloudFilePage page = ((CloudFilePage.PlayStateListener) target).outer;
                // Nothing happens while the page is still playing.
                if (!page.isPlaying()) {
                    CloudFile playing = page.playingFile;
                    if (playing != null) {
                        // only clear the playing item when playback stopped at the end of the file
                        if (Math.abs(playing.duration - time) > 2L) {
                            return;
                        }
                        page.playingFile = null;
                    }
                    // Also reached with no playingFile, so the adapter marker is reset whenever
                    // playback is not running.
                    page.adapter.updatePlayItem(null);
                }
            }
        }
    }

    public PlaybackProgressTask(RecorderStateListener target, long time, int mode) {
        this.mode = mode;
        this.target = target;
        this.time = time;
    }

}
