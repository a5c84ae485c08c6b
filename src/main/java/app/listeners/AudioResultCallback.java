/*
 * Relays format-conversion events from FormatDialog back to AudioResultActivity by posting each
 * one to the main thread. Start becomes an InitTask of kind 4, and the result becomes a
 * ResultCallbackTask of type 0.
 */
package app.listeners;

import com.cyneria.aivoice.AudioResultActivity;
import app.dispatch2.InitTask;
import app.thread.MainThreadPoster;
import ui.dialog.FormatDialog;

public final class AudioResultCallback implements FormatDialog.FormatCallback {
    public final AudioResultActivity activity;

    @Override
    public final void onStart() {
        MainThreadPoster.post(new InitTask(4, this));
    }

    @Override
    public final void onResult(boolean success) {
        // Type 0 makes ResultCallbackTask cast the callback back to AudioResultCallback, so this
        // value must stay paired with that switch case.
        MainThreadPoster.post(new ResultCallbackTask(this, success, 0));
    }

    public AudioResultCallback(AudioResultActivity act) {
        this.activity = act;
    }

}
