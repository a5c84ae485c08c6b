/*
 * Holds final references to the eleven views of one cloud file row, given by the caller and fixed
 * after construction; the class adds no behaviour.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.view.seekbar.PlayProgressBar;

/**
 * Views of one item_cloud_file row: select icon, name, date and info, the inline play bar with its
 * times, and the play and download buttons.
 */
public final class ItemCloudFileBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView btnDownload;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final LinearLayout llPlay;

    @NonNull
    public final PlayProgressBar progressBar;

    @NonNull
    public final TextView tvCreateTime;

    /**
     * tvCurTime and tvTotalTime are separate TextViews, unlike ConcatBinding's single timeText.
     */
    @NonNull
    public final TextView tvCurTime;

    @NonNull
    public final TextView tvFileInfo;

    @NonNull
    public final TextView tvFilename;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * After root the arguments are alphabetical by name, which places the five TextViews in one
     * run (tvCreateTime, tvCurTime, tvFileInfo, tvFilename, tvTotalTime) and btnDownload before
     * btnPlay; any two of a run can be swapped without a compile error.
     */
    public ItemCloudFileBinding(@NonNull RelativeLayout root, @NonNull ImageView btnDownload,
                                @NonNull ImageView btnPlay, @NonNull ImageView ivSelect,
                                @NonNull LinearLayout llPlay, @NonNull PlayProgressBar progressBar,
                                @NonNull TextView tvCreateTime, @NonNull TextView tvCurTime,
                                @NonNull TextView tvFileInfo, @NonNull TextView tvFilename,
                                @NonNull TextView tvTotalTime) {
        this.root = root;
        this.btnDownload = btnDownload;
        this.btnPlay = btnPlay;
        this.ivSelect = ivSelect;
        this.llPlay = llPlay;
        this.progressBar = progressBar;
        this.tvCreateTime = tvCreateTime;
        this.tvCurTime = tvCurTime;
        this.tvFileInfo = tvFileInfo;
        this.tvFilename = tvFilename;
        this.tvTotalTime = tvTotalTime;
    }
}
