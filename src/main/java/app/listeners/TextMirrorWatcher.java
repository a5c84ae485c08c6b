/*
 * Copies the edited text into titleText on every change, so the title shows what is being typed;
 * the before and after hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyneria.aivoice.AudioResultActivity;

public final class TextMirrorWatcher implements TextWatcher {
    public final AudioResultActivity activity;

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs on each change and passes the whole current text, not just the changed range.
        this.activity.binding.titleText.setText(text);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    public TextMirrorWatcher(AudioResultActivity act) {
        this.activity = act;
    }

}
