/*
 * Toggles batch-manage mode on the media screen, using the manage button's selected state as the
 * only flag. Entering turns on adapter manage mode, highlights the label, shows the manage bar and
 * hides the bottom bar. Leaving reverses each of these steps and clears any selection.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.MediaActivity;

public final class ManagerModeClickListener implements View.OnClickListener {
    public final MediaActivity activity;

    public ManagerModeClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.binding.manageButton.isSelected()) {
            activity.taskAdapter.setManagerMode(false);
            activity.binding.manageButton.setSelected(false);
            activity.binding.manageText.setTextColor(0xFFFFFFFF);
            activity.binding.manageText.setText("批量管理");
            activity.binding.manageBar.setVisibility(View.GONE);
            activity.binding.bottomBar.setVisibility(View.VISIBLE);
            // The selection is cleared only when leaving, so no item stays selected once normal
            // mode returns.
            activity.taskAdapter.unSelectAll();
        } else {
            activity.taskAdapter.setManagerMode(true);
            activity.binding.manageButton.setSelected(true);
            activity.binding.manageText.setTextColor(0xFFF9D290);
            activity.binding.manageText.setText("完成");
            activity.binding.manageBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the bottom bar's layout space while the manage bar
            // is shown.
            activity.binding.bottomBar.setVisibility(View.INVISIBLE);
        }
    }
}
