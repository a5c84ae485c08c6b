/*
 * Toggles batch-manage mode on the speech edit history screen, using the manage button's selected
 * flag as the current state and flipping it on each click.
 */
package app.listeners;

import android.view.View;

import com.cyneria.aivoice.SpeechEditHistoryActivity;

public final class SpeechHistoryManageClickListener implements View.OnClickListener {
    public final SpeechEditHistoryActivity activity;

    public SpeechHistoryManageClickListener(SpeechEditHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.binding.manageButton.isSelected()) {
            // Leaving manage mode restores the batch manage label, hides the bottom bar, clears
            // every selection and shows the back button again.
            activity.adapter.setManagerMode(false);
            activity.binding.manageButton.setSelected(false);
            activity.binding.manageText.setTextColor(-1);
            activity.binding.manageText.setText("批量管理");
            activity.binding.bottomActionBar.setVisibility(View.GONE);
            activity.adapter.unSelectAll();
            activity.binding.backButton.setVisibility(View.VISIBLE);
        } else {
            // Entering manage mode relabels the button as done and shows the bottom bar. The back
            // button becomes INVISIBLE, which keeps its layout space, and existing selections are
            // left untouched.
            activity.adapter.setManagerMode(true);
            activity.binding.manageButton.setSelected(true);
            activity.binding.manageText.setTextColor(-404848);
            activity.binding.manageText.setText("完成");
            activity.binding.bottomActionBar.setVisibility(View.VISIBLE);
            activity.binding.backButton.setVisibility(View.INVISIBLE);
        }
    }
}
