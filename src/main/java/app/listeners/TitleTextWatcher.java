/*
 * Copies each edit of a watched field into the video result screen's title text as it changes.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyneria.aivoice.VideoResultActivity;

public final class TitleTextWatcher implements TextWatcher {
    public final VideoResultActivity activity;

    public TitleTextWatcher(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change, so the title always shows the full current text.
        activity.binding.titleText.setText(s);
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
