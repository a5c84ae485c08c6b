/*
 * Inflates the edit-text item directly into parent and returns its content field and timestamp
 * view, throwing if either one cannot be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;

public final class EditTextItemBinding {
    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView timestampView;

    public static EditTextItemBinding inflate(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // parent is required because the layout is attached to it and then searched; a null parent
        // fails with the message parent before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.item_edit_text, parent);

        int id = R.id.et_content;
        // Lookups run on parent rather than on the new views, so if parent already holds an
        // earlier copy of this layout, the first matching view found is returned.
        EditText editText = (EditText) ViewBindings.findChildViewById(parent, R.id.et_content);
        if (editText != null) {
            id = R.id.tv_timestamp;
            TextView timestampView = (TextView) ViewBindings.findChildViewById(parent, R.id.tv_timestamp);
            if (timestampView != null) {
                return new EditTextItemBinding(editText, timestampView);
            }
        }

        String resourceName = parent.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public EditTextItemBinding(@NonNull EditText editText, @NonNull TextView timestampView) {
        this.editText = editText;
        this.timestampView = timestampView;
    }
}
