package views;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.DateDialog;

/**
 * Views of dialog_date: the positioned panel (content) and the date list in it.
 */
public final class DateDialogBinding {
    @NonNull
    public final DateDialog root;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final RecyclerView list;

    public DateDialogBinding(@NonNull DateDialog root, @NonNull RelativeLayout content, @NonNull RecyclerView list) {
        this.root = root;
        this.content = content;
        this.list = list;
    }
}
