/*
 * After an edit finishes, hides the progress dialog and opens the matching result screen. A video
 * goes through the shared AudioTaskQueue to VideoResultActivity. Audio goes to
 * AudioResultActivity, with a flag based on the use count and the rating state.
 */
package app.listeners;

import android.content.Intent;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.VideoResultActivity;
import com.cyneria.aivoice.bean.MyFile;

import app.ui.binding.AudioTaskQueue;
import app.util.CommonUtils;

public final class EditResultOpener implements Runnable {
    public final EditActivity activity;
    public final boolean isVideo;
    public final MyFile file;

    public EditResultOpener(EditActivity activity, boolean isVideo, MyFile file) {
        this.activity = activity;
        this.isVideo = isVideo;
        this.file = file;
    }

    @Override
    public void run() {
        // Does nothing once the activity is finishing or destroyed.
        if (activity.isFinishing() || activity.isDestroyed())
            return;
        if (activity.progressDialog != null) {
            activity.progressDialog.hide();
        }

        // Read before branching, but only the audio path uses it.
        int f_time = CommonUtils.fetchUseTimes();
        if (isVideo) {
            Intent intent = new Intent(activity, VideoResultActivity.class);
            // The queue is cleared and then given only this file. VideoResultActivity's intent
            // itself carries no extras.
            AudioTaskQueue.getInstance().clear2();
            AudioTaskQueue.getInstance().addFile(file);
            activity.startActivity(intent);
            return;
        }

        // The flag is true for uses 1, 3 and 5 when not yet rated. 2 or 7 give false.
        boolean flag = f_time % 2 == 1 && f_time <= 5 && !CommonUtils.isRated();
        AudioResultActivity.start(activity, file, flag);
    }
}
