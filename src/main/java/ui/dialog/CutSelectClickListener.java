/*
 * Switches an ExportDialog to the crop-alignment option: it selects the crop icon and deselects
 * the speed icon, then enables and shows only the crop description. It mirrors
 * SpeedSelectClickListener, so exactly one option is active at a time.
 */
package ui.dialog;

import android.view.View;

public final class CutSelectClickListener implements View.OnClickListener {

    private final ExportDialog owner;

    public CutSelectClickListener(ExportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.binding.spdSelectIcon.setSelected(false);
        this.owner.binding.cutSelectIcon.setSelected(true);
        this.owner.binding.spdOption.setEnabled(false);
        this.owner.binding.cutOption.setEnabled(true);
        this.owner.binding.spdOption.setVisibility(View.INVISIBLE);
        this.owner.binding.cutOption.setVisibility(View.VISIBLE);
    }
}
