/*
 * Starts concatenation from a ConcatActivity: it pauses the audio list's player, shows a progress
 * dialog and runs SwitchRunnable kind 5 with this listener on a background thread.
 */
package app.listeners;

import android.view.View;

import app.dispatch2.SwitchRunnable;
import app.thread.MainThreadPoster;
import com.cyneria.aivoice.ConcatActivity;
import ui.dialog.NetworkProgressDialog;

public final class ConcatStartListener implements View.OnClickListener {
    public final ConcatActivity activity;

    public ConcatStartListener(ConcatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.binding.audioListView.getPlayer().pause();
        // The dialog, labelled "Concatenating...", is created only on the first click and kept on
        // the activity, so later clicks restart the same one.
        if (this.activity.progressDialog == null) {
            ConcatActivity activity = this.activity;
            activity.progressDialog = NetworkProgressDialog.showWithSpeed(activity.binding.rootView, "正在拼接中...", 0.01f);
        }
        this.activity.progressDialog.startProgress();
        MainThreadPoster.runInBackground(new SwitchRunnable(5, this));
    }
}
