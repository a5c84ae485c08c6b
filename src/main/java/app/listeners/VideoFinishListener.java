/*
 * Closes the video result screen when the bound view is clicked, by finishing the activity.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.VideoResultActivity;

public final class VideoFinishListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public VideoFinishListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
