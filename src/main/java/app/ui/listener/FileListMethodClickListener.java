/*
 * Each tap flips the adapter's order, then redraws the sort label and the arrow from the adapter's
 * own flag.
 */
package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.view.page.FilePage;

/**
 * Flips the order of My Files between newest first and oldest first.
 */
public final class FileListMethodClickListener implements View.OnClickListener {

    public final FilePage page;

    public FileListMethodClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.fileAdapter.setReversed();
        // The flag is read back after the toggle, so the label and the 180-degree arrow show the
        // order now in effect rather than a copy kept here.
        boolean reversed = page.fileAdapter.isReversed();
        page.binding.tvListMethod.setText(reversed ? "最早创建" : "最新创建");
        page.binding.ivListArrow.setRotation(reversed ? 180 : 0);
    }
}
