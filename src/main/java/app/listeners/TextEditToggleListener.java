/*
 * Toggles the result text between read-only and editable, using the view's selected state as the
 * mode flag and changing the text colour with it.
 */
package app.listeners;

import android.view.View;
import android.widget.EditText;

import com.cyneria.aivoice.TextResultActivity;
import com.cyneria.aivoice.view.TextEditView;

public final class TextEditToggleListener implements View.OnClickListener {
    public final TextResultActivity activity;

    public TextEditToggleListener(TextResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TextEditView textEditView;
        int i;
        TextResultActivity activity = this.activity;
        if (activity.binding.textEditView.isSelected()) {
            // Leave edit mode: drop the key listener so the text is read-only.
            this.activity.binding.textEditView.setSelected(false);
            this.activity.binding.textEditView.setKeyListener(null);
            textEditView = this.activity.binding.textEditView;
            i = -7565153;
        } else {
            // Enter edit mode with a plain EditText key listener.
            this.activity.binding.textEditView.setSelected(true);
            // A throwaway EditText supplies its default key listener, which makes the view accept
            // typing again.
            this.activity.binding.textEditView.setKeyListener(new EditText(this.activity.binding.root.getContext()).getKeyListener());
            textEditView = this.activity.binding.textEditView;
            // -1 packs as opaque white for edit mode; leaving edit mode uses the other ARGB value
            // above.
            i = -1;
        }
        textEditView.setTextColor(i);
    }
}
