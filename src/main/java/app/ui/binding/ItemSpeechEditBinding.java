/*
 * Groups the views of one speech-edit sentence row into public final fields, each set once by the
 * constructor and never reassigned. The edit, export and undo controls are LinearLayouts and the
 * play control is an ImageView, so code holding these fields works with them as plain views, not
 * as Button instances.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * One sentence of a speech edit (item_speech_edit): its text, time span, status and play time,
 * the play, edit, export and undo buttons, and the mask shown while it is being generated.
 */
public final class ItemSpeechEditBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final LinearLayout btnEdit;

    @NonNull
    public final LinearLayout btnExportSingle;

    @NonNull
    public final ImageView btnPlay;

    @NonNull
    public final LinearLayout btnUndo;

    @NonNull
    public final FrameLayout maskGenerate;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDuration;

    /**
     * tvStatus, tvTimestamp and tvDuration are separate TextViews of one type, so only the
     * argument order tells them apart.
     */
    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTimestamp;

    /**
     * After root, parameters follow alphabetical field order. A new view must go in at the same
     * position here and at every call.
     */
    public ItemSpeechEditBinding(@NonNull RelativeLayout root, @NonNull LinearLayout btnEdit,
                                 @NonNull LinearLayout btnExportSingle, @NonNull ImageView btnPlay,
                                 @NonNull LinearLayout btnUndo, @NonNull FrameLayout maskGenerate,
                                 @NonNull TextView tvContent, @NonNull TextView tvDuration,
                                 @NonNull TextView tvStatus, @NonNull TextView tvTimestamp) {
        this.root = root;
        this.btnEdit = btnEdit;
        this.btnExportSingle = btnExportSingle;
        this.btnPlay = btnPlay;
        this.btnUndo = btnUndo;
        this.maskGenerate = maskGenerate;
        this.tvContent = tvContent;
        this.tvDuration = tvDuration;
        this.tvStatus = tvStatus;
        this.tvTimestamp = tvTimestamp;
    }
}
