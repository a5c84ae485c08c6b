/*
 * Switches an ExportDialog to speech-speed alignment: it selects the speed icon, deselects the
 * crop icon, and enables and shows only the speed description. ExportDialog runs it once when it
 * is created, so this is the starting state.
 */
package ui.dialog;

import android.view.View;

public final class SpeedSelectClickListener implements View.OnClickListener {

    private final ExportDialog owner;

    public SpeedSelectClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.binding.spdSelectIcon.setSelected(true);
        this.owner.binding.cutSelectIcon.setSelected(false);
        this.owner.binding.spdOption.setEnabled(true);
        this.owner.binding.cutOption.setEnabled(false);
        this.owner.binding.spdOption.setVisibility(View.VISIBLE);
        this.owner.binding.cutOption.setVisibility(View.INVISIBLE);
    }
}
