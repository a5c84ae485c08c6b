/*
 * Copies the edited text into the static TextToAudioActivity.inputText after every change, so all
 * activity instances share it. The before-change and on-change hooks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.cyneria.aivoice.TextToAudioActivity;

public final class TextToAudioTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextToAudioActivity.inputText = s.toString();
    }
}
