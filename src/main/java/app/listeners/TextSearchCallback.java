/*
 * Search listener for a TextSearchView that keeps a reference to the AliAudioTextActivity given at
 * construction.
 */
package app.listeners;

import com.cyneria.aivoice.AliAudioTextActivity;
import com.cyneria.aivoice.view.TextSearchView;

public final class TextSearchCallback implements TextSearchView.SearchTextListener {

    public final AliAudioTextActivity activity;

    public TextSearchCallback(AliAudioTextActivity activity) {
        this.activity = activity;
    }
}
