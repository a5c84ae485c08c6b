/*
 * Puts the transcript view into edit mode. It marks the view selected, gives it the key listener
 * of a fresh EditText so it accepts typing, and changes its text colour. It also swaps the edit
 * button for the done button while hiding export and share. AliTextSaveListener reverses each of
 * these changes.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.cyneria.aivoice.AliAudioTextActivity;

public final class EnableEditListener implements View.OnClickListener {
    public final AliAudioTextActivity activity;

    public EnableEditListener(AliAudioTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AliAudioTextActivity a = activity;
        a.binding.textListView.setSelected(true);
        a.binding.textListView.setKeyListener(new EditText(a.binding.root.getContext()).getKeyListener());
        a.binding.textListView.setTextColor(0xffffffff);

        a.binding.editDoneButton.setVisibility(View.VISIBLE);
        a.binding.editButton.setVisibility(View.INVISIBLE);
        a.binding.exportButton.setVisibility(View.INVISIBLE);
        a.binding.shareButton.setVisibility(View.INVISIBLE);
    }
}
