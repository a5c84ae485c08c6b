/*
 * Each tap switches the file adapter between normal and manage mode, and restyles the manage label
 * and its colour and shows or hides the bottom manage menu to match. ivManage's selected flag is
 * the only record of which mode is on, so anything else that changes the mode must keep that flag
 * in step.
 */
package app.ui.listener;

import android.view.View;

import com.cyneria.aivoice.view.page.FilePage;

/**
 * Toggles the batch manage mode of My Files. The ivManage selected state tells which mode is on.
 */
public final class FileManageClickListener implements View.OnClickListener {

    public final FilePage page;

    public FileManageClickListener(FilePage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page.binding.ivManage.isSelected()) {
            page.fileAdapter.setManagerMode(false);
            page.binding.ivManage.setSelected(false);
            // -1 is the colour int 0xFFFFFFFF, opaque white.
            page.binding.tvManage.setTextColor(-1);
            page.binding.tvManage.setText("批量管理");
            page.binding.menuFileManage.setVisibility(View.GONE);
            // Leaving manage mode also clears the select-all icon, so it does not show as on when
            // the mode is entered again, since the entering branch does not reset it.
            page.binding.ivSelectAll.setSelected(false);
        } else {
            page.fileAdapter.setManagerMode(true);
            page.binding.ivManage.setSelected(true);
            page.binding.tvManage.setTextColor(-404848);
            page.binding.tvManage.setText("完成");
            page.binding.menuFileManage.setVisibility(View.VISIBLE);
        }
    }
}
