/*
 * Starts an export from the edit screen after stopping playback. With no video path the export
 * starts at once. With a video path, an export dialog is created once and kept on the activity. It
 * is then shown with a fresh 300 ms animator that has slide update and end listeners attached.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.AudioPlayer;
import app.delay.DelayedAction;
import ui.dialog.ExportDialog;
import ui.dialog.SlideAnimatorListener;
import ui.dialog.SlideAnimatorUpdateListener;

import com.cyneria.aivoice.EditActivity;

public final class ExportClickListener implements View.OnClickListener {
    public final EditActivity activity;

    public ExportClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final EditActivity activity = this.activity;
        AudioPlayer audioPlayer = activity.audioPlayer;
        // Playback is stopped and playingItem cleared before exporting.
        if (audioPlayer != null) {
            audioPlayer.stop();
            activity.playingItem = null;
        }
        if (TextUtils.isEmpty(activity.editData.videoPath)) {
            // With no video there is no format choice, so export begins directly with these
            // arguments.
            activity.startExport(0, false);
        } else {
            // Create the export dialog lazily on first use
            if (activity.exportDialog == null) {
                ConstraintLayout constraintLayout = (ConstraintLayout) activity.binding.rootLayout;
                ExportDialog exportDialog = new ExportDialog(constraintLayout.getContext());
                exportDialog.setVisibility(View.INVISIBLE);
                // The -1, -1 sizes are MATCH_PARENT, so the dialog covers the whole root layout;
                // it stays invisible until shown below.
                constraintLayout.addView(exportDialog, -1, -1);
                activity.exportDialog = exportDialog;
            }
            ExportDialog exportDialog2 = activity.exportDialog;
            ValueAnimator valueAnimator = exportDialog2.animator;
            // Any animator left from an earlier click is cancelled first, so two slide animations
            // never run on the same dialog.
            if (valueAnimator != null) {
                valueAnimator.cancel();
                exportDialog2.animator = null;
            }
            // The animator runs from 0 to 1; it is only configured here, not started.
            exportDialog2.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            exportDialog2.animator.addUpdateListener(new SlideAnimatorUpdateListener(exportDialog2));
            exportDialog2.animator.addListener(new SlideAnimatorListener(exportDialog2));
            exportDialog2.animator.setDuration(300);
            exportDialog2.binding.formatPanel.setVisibility(View.INVISIBLE);
            exportDialog2.setVisibility(View.VISIBLE);
            // View.post queues the action on the UI thread, so it runs after this click handler
            // has made the dialog visible.
            exportDialog2.post(new DelayedAction(18, exportDialog2));
            // A new EditCallback is set on every click, replacing the previous one.
            activity.exportDialog.setExportClickListener(new EditCallback(activity));
        }
    }
}
