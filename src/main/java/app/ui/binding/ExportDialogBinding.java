/*
 * Holds final references to the export dialog's views, passed in by the caller; there is no root
 * field, so the dialog's top view must be kept elsewhere.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of dialog_export_edit: the sliding formatPanel with the close button, the two
 * video-alignment options (speed and cut) with their select icons, and the three export buttons.
 */
public final class ExportDialogBinding {
    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnExportAsAudio;

    @NonNull
    public final TextView btnExportAsVideoCut;

    @NonNull
    public final TextView btnExportAsVideoSpd;

    @NonNull
    public final LinearLayout formatPanel;

    /**
     * cutSelectIcon and spdSelectIcon are both ImageView, so the two can be swapped at a call site
     * without a compile error.
     */
    @NonNull
    public final ImageView cutSelectIcon;

    @NonNull
    public final ImageView spdSelectIcon;

    @NonNull
    public final TextView cutOption;

    @NonNull
    public final TextView spdOption;

    /**
     * The video buttons, icons and options all come cut before speed, yet the button pair follows
     * btnExportAsAudio while the icons follow formatPanel; keep this order, since same-type
     * neighbours swap without a compile error.
     */
    public ExportDialogBinding(@NonNull ImageView btnClose, @NonNull TextView btnExportAsAudio,
                               @NonNull TextView btnExportAsVideoCut, @NonNull TextView btnExportAsVideoSpd,
                               @NonNull LinearLayout formatPanel, @NonNull ImageView cutSelectIcon,
                               @NonNull ImageView spdSelectIcon, @NonNull TextView cutOption,
                               @NonNull TextView spdOption) {
        this.btnClose = btnClose;
        this.btnExportAsAudio = btnExportAsAudio;
        this.btnExportAsVideoCut = btnExportAsVideoCut;
        this.btnExportAsVideoSpd = btnExportAsVideoSpd;
        this.formatPanel = formatPanel;
        this.cutSelectIcon = cutSelectIcon;
        this.spdSelectIcon = spdSelectIcon;
        this.cutOption = cutOption;
        this.spdOption = spdOption;
    }
}
