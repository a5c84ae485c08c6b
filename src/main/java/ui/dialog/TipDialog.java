/*
 * Builds a full-screen dimmed overlay with a message and an OK button. The constructor inflates
 * the layout and binds the button, container and message views; if any is missing it throws,
 * naming the first one not found. The OK button gets a RemoveSelfClickListener holding this
 * dialog, and setContent writes the message text.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.cyneria.aivoice.R;
import viewholder.TipBinding;

public final class TipDialog extends FrameLayout {

    public final TipBinding binding;

    public TipDialog(@NonNull Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip, this);
        // id is moved forward before each lookup, so the exception reports exactly the view that
        // failed.
        int id = R.id.btn_ok;
        TextView okButton = (TextView) ViewBindings.findChildViewById(this, R.id.btn_ok);
        if (okButton != null) {
            id = R.id.rl_content;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(this, R.id.rl_content);
            if (container != null) {
                id = R.id.tv_content;
                TextView contentView = (TextView) ViewBindings.findChildViewById(this, R.id.tv_content);
                if (contentView != null) {
                    // binding is assigned only on this path. Every other path throws, so a
                    // constructed dialog always has a full binding.
                    binding = new TipBinding(this, okButton, container, contentView);
                    // Black backdrop with alpha 0x99.
                    setBackgroundColor(0x99000000);
                    setClickable(true);
                    // Clickable and focusable, so touches stop at the overlay.
                    setFocusable(true);
                    // The listener receives this dialog instead of the button.
                    okButton.setOnClickListener(new RemoveSelfClickListener(this));
                    return;
                }
            }
        }
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setContent(String content) {
        ((TextView) binding.content).setText(content);
    }
}
