package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.download2.ToastUtils2;
import app.selection.DispatchTask;
import app.thread.MainThreadPoster;
import com.blankj.utilcode.util.KeyboardUtils;
import com.cyneria.aivoice.AudioResultActivity;

/**
 * Saves a new display name for the result file. An empty name is refused with a toast and changes
 * nothing.
 */
public final class RenameClickListener implements View.OnClickListener {
    public final AudioResultActivity activity;

    public RenameClickListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AudioResultActivity activity = this.activity;
        if (TextUtils.isEmpty(activity.binding.nameEditText.getText().toString())) {
            ToastUtils2.show2("名称不能为空");
            return;
        }
        // The name goes to both the screen and the result file, and keepTitle records the
        // rename, so the closing keyboard does not put the old title back.
        this.activity.title = this.activity.binding.nameEditText.getText().toString();
        this.activity.myFile.displayName = this.activity.binding.nameEditText.getText().toString();
        this.activity.keepTitle = true;
        KeyboardUtils.hideSoftInput(this.activity);
        // The keyboard is hidden before the save is handed to the background.
        MainThreadPoster.runInBackground(new DispatchTask(4, this));
    }
}
