/*
 * Applies a new name typed on the video result screen. An empty input shows a toast and changes
 * nothing. Otherwise the text is copied to the activity's fileName and the file's displayName,
 * renamed is set, the keyboard is hidden and DispatchTask case 14 is scheduled with
 * runOnBackground.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.download2.ToastUtils2;
import app.selection.DispatchTask;
import com.cyneria.aivoice.VideoResultActivity;
import app.thread.MainThreadPoster;
import com.blankj.utilcode.util.KeyboardUtils;

public final class VideoRenameListener implements View.OnClickListener {
    public final VideoResultActivity activity;

    public VideoRenameListener(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(activity.binding.nameInput.getText().toString())) {
            ToastUtils2.show2("名称不能为空");
        } else {
            activity.fileName = activity.binding.nameInput.getText().toString();
            activity.myFile.displayName = activity.binding.nameInput.getText().toString();
            activity.renamed = true;
            KeyboardUtils.hideSoftInput(activity);
            MainThreadPoster.runOnBackground(new DispatchTask(14, this));
        }
    }
}
