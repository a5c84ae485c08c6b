/*
 * A plain holder for the tip dialog: the constructor stores its root view, the OK button, the
 * container layout and the content text in final fields, fixed for the binding's life.
 */
package viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Views of TipDialog (dialog_tip). */
public final class TipBinding {
    public final View root;
    public final TextView ok;
    public final RelativeLayout container;
    public final TextView content;

    public TipBinding(@NonNull View root, @NonNull TextView ok, @NonNull RelativeLayout container, @NonNull TextView content) {
        this.root = root;
        this.ok = ok;
        this.container = container;
        this.content = content;
    }
}
