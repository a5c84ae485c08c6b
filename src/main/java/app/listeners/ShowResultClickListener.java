/*
 * Click handler created with an EditActivity and a MyFile; on any click it first hides the hint
 * view, then starts AudioResultActivity for that file with false as the third argument.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.bean.MyFile;

/**
 * Hides the hint view and opens the result screen for the file.
 */
public final class ShowResultClickListener implements View.OnClickListener {

    public final EditActivity activity;
    public final MyFile file;

    public ShowResultClickListener(EditActivity activity, MyFile file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onClick(View _v) {
        activity.binding.hintView.setVisibility(View.GONE);
        AudioResultActivity.start(activity, file, false);
    }
}
