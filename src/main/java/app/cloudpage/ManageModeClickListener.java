/*
 * Toggles batch-management mode on a CloudFilePage. The selected state of the manage icon holds
 * the current mode. Every tap first stops playback. Entering the mode shows the manage panel and
 * locks the search and date filters. Leaving it hides the panel, clears all selections and unlocks
 * the filters.
 */
package app.cloudpage;

import android.view.View;

import com.cyneria.aivoice.view.media.CloudFilePage;

import app.audio.AudioPlayer;

public final class ManageModeClickListener implements View.OnClickListener {
    public final CloudFilePage page;

    public ManageModeClickListener(CloudFilePage cloudFilePage) {
        this.page = cloudFilePage;
    }

    @Override
    public final void onClick(View view) {
        CloudFilePage filePage = page;
        // playingFile is cleared before the player stops, so no row stays marked as playing in
        // either direction.
        filePage.playingFile = null;
        AudioPlayer audioPlayer = filePage.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        // A selected icon means the mode is on, so this branch leaves it.
        if (filePage.binding.ivManage.isSelected()) {
            filePage.adapter.setManagerMode(false);
            filePage.binding.ivManage.setSelected(false);
            filePage.binding.tvManage.setTextColor(-1);
            filePage.binding.tvManage.setText("批量管理");
            // 8 is View.GONE. unSelectAll runs after manager mode is off, so no selection carries
            // over to normal mode.
            filePage.binding.managePanel.setVisibility(8);
            filePage.adapter.unSelectAll();

            // The search box and the year and month buttons are enabled again only when leaving
            // the mode.
            filePage.binding.etSearchName.setEnabled(true);
            filePage.binding.btnYear.setEnabled(true);
            filePage.binding.btnMouth.setEnabled(true);
        } else {
            filePage.adapter.setManagerMode(true);
            filePage.binding.ivManage.setSelected(true);
            filePage.binding.tvManage.setTextColor(-404848);
            filePage.binding.tvManage.setText("完成");
            filePage.binding.managePanel.setVisibility(0);

            // While selecting, the filters are disabled so the filtered list cannot be changed
            // under the selection.
            filePage.binding.etSearchName.setEnabled(false);
            filePage.binding.btnYear.setEnabled(false);
            filePage.binding.btnMouth.setEnabled(false);
        }
    }
}
