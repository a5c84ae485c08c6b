package app.listeners;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.cyneria.aivoice.AudioResultActivity;

/**
 * A tap on the title of the audio result page starts a rename: the name field takes the focus and
 * the keyboard opens, which brings up the name bar (DispatchListener case 1).
 */
public final class EditNameClickListener implements View.OnClickListener {
    public final AudioResultActivity activity;

    public EditNameClickListener(AudioResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.binding.nameEditText.requestFocus();
        activity.binding.nameEditText.setSelection(activity.binding.nameEditText.getText().length());
        KeyboardUtils.showSoftInput(activity.binding.nameEditText);
    }
}
