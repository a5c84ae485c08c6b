package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TextToAudioActivity;

/**
 * Toggles the manage mode of the text-to-audio list.
 */
public final class ToggleManageModeListener implements View.OnClickListener {

    public final TextToAudioActivity activity;

    public ToggleManageModeListener(TextToAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View _v) {
            TextToAudioActivity activity = this.activity;
        // On leaving manage mode, the bottom bar comes back only once a voice is picked; 0 is
        // View.VISIBLE.
        if (activity.adapter.isManageMode()) {
            activity.adapter.setManageMode(false);
            activity.binding.tvManage.setTextColor(-1);
            activity.binding.tvManage.setText("管理");
            if (activity.selectedVoice != null) {
                activity.binding.layoutBottom.setVisibility(0);
            }
        } else {
            activity.adapter.setManageMode(true);
            activity.binding.tvManage.setTextColor(-404848);
            activity.binding.tvManage.setText("完成");
            // INVISIBLE keeps the bottom bar's layout space, so the list does not shift when the
            // mode changes.
            activity.binding.layoutBottom.setVisibility(View.INVISIBLE);
        }
    }
}
