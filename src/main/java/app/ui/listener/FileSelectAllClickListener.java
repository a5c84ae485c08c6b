/*
 * A tap flips the select-all icon, then selects or clears every row in the adapter to match;
 * FileItemClickListener resets the same icon when single selections change.
 */
package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.view.page.FilePage;

/**
 * Select-all toggle of My Files; its state is the icon's selected flag.
 */
public final class FileSelectAllClickListener implements View.OnClickListener {

    public final FilePage page;

    public FileSelectAllClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        // The icon's flag, not the adapter's selection, decides which way the toggle goes.
        if (page.binding.ivSelectAll.isSelected()) {
            page.binding.ivSelectAll.setSelected(false);
            page.fileAdapter.unSelectAll();
        } else {
            page.binding.ivSelectAll.setSelected(true);
            page.fileAdapter.selectAll();
        }
    }
}
