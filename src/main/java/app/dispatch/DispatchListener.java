/*
 * Adapts three callback roles to screen code: it reacts to window insets by moving or hiding text
 * inputs, passes a received list on to the UI thread, and moves the single selection in a cloud
 * package list. Each method casts target to its own screen type, so the constructor's second
 * argument must match the role in use.
 */
package app.dispatch;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import app.dispatch2.MainThreadRunnable;
import app.download2.FileUtils;

import com.cyneria.aivoice.AudioResultActivity;
import com.cyneria.aivoice.CloudActivity;
import com.cyneria.aivoice.EditActivity;
import com.cyneria.aivoice.VipActivity;
import com.cyneria.aivoice.bean.adapter.CloudPackageAdapter;
import com.cyneria.aivoice.view.dialog.EditItemDialog;

import java.util.List;

/**
 * One object serves three listener roles. Only onApplyWindowInsets uses caseId; the other methods cast
 * target directly, so an instance fits just one role.
 */
public final class DispatchListener implements
        Utils.Consumer,
        CloudPackageAdapter.OnItemClickListener,
        OnApplyWindowInsetsListener {
    public final Object target;
    /**
     * 1 picks the AudioResultActivity branch of onApplyWindowInsets; every other value picks the
     * EditActivity branch.
     */
    public final int caseId;

    public DispatchListener(int caseId, Object lock) {
        this.caseId = caseId;
        this.target = lock;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v,
                                              WindowInsetsCompat insets) {
        switch (caseId) {
            case 1: {
                AudioResultActivity activity = (AudioResultActivity) target;
                int animBottom = insets.getSystemWindowInsetBottom();
                // A bottom inset above 200 px shows the bar and lifts it by the inset, so 840
                // gives a translation of -840; 150 or 0 hides it.
                if (animBottom > 200) {
                    activity.binding.inputBar.setVisibility(View.VISIBLE);
                    activity.binding.inputBar.setTranslationY(-animBottom);

                } else {
                    activity.binding.inputBar.setVisibility(View.INVISIBLE);
                    // keepTitle spares the title from one reset and is cleared right after, so
                    // only the next hidden pass keeps it. With no title, the file name of
                    // audioPath is shown.
                    if (!activity.keepTitle && activity.myFile != null) {
                        activity.binding.titleText.setText(activity.title == null ? FileUtils.getFileName(activity.myFile.audioPath) : activity.title);
                        activity.binding.nameEditText.setText(activity.title == null ? FileUtils.getFileName(activity.myFile.audioPath) : activity.title);
                    }
                    activity.keepTitle = false;
                }
                break;
            }
            default: {
                EditActivity activity = (EditActivity) target;
                int animBottom = insets.getSystemWindowInsetBottom();
                ((EditItemDialog) activity.binding.editItemDialog).setEditTextTransY(animBottom > 200 ? -animBottom : 0F);
                break;
            }
        }
        return insets;
    }

    @Override
    public final void accept(Object o) {
        VipActivity activity = (VipActivity) target;
        List list = (List) o;
        // The list goes to MainThreadRunnable case 8 through runOnUiThread, so accept itself
        // changes no views.
        activity.runOnUiThread(new MainThreadRunnable(8,activity, list));
    }

    @Override
    public final void onItemClick(int pos) {
        CloudActivity activity = (CloudActivity) target;
        // The old row is cleared and redrawn before selectedPosition is replaced; doing it
        // afterwards would redraw only the new row. selectedItem must be set before the first
        // click.
        activity.selectedItem.setSelected(false);
        activity.adapter.notifyItemChanged(activity.selectedPosition);
        activity.selectedPosition = pos;
        activity.selectedItem = activity.adapter.getItem(pos);
        activity.selectedItem.setSelected(true);
        activity.adapter.notifyItemChanged(activity.selectedPosition);
    }
}
