/*
 * Bundles the views of one recording-mode row into public final fields, so code that fills the row
 * reaches each view directly instead of searching the layout again. The constructor is the only
 * place the fields are set, and it copies each argument into the field of the same name.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of item_record_mode: one recording mode with its parameters, its share of users and the
 * selection mark.
 */
public final class ItemRecordModeBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final TextView bitRateText;

    @NonNull
    public final TextView channelText;

    @NonNull
    public final TextView modeInfoText;

    @NonNull
    public final TextView modeNameText;

    @NonNull
    public final TextView sampleRateText;

    @NonNull
    public final TextView useRatioText;

    public ItemRecordModeBinding(@NonNull RelativeLayout root, @NonNull ImageView selectIcon,
                                 @NonNull TextView bitRateText, @NonNull TextView channelText,
                                 @NonNull TextView modeInfoText, @NonNull TextView modeNameText,
                                 @NonNull TextView sampleRateText, @NonNull TextView useRatioText) {
        this.root = root;
        this.selectIcon = selectIcon;
        this.bitRateText = bitRateText;
        this.channelText = channelText;
        this.modeInfoText = modeInfoText;
        this.modeNameText = modeNameText;
        this.sampleRateText = sampleRateText;
        this.useRatioText = useRatioText;
    }
}
