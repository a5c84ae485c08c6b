/*
 * Gathers the recording screen's 22 views into public final fields set once by the constructor;
 * the class holds nothing beyond those references. The dictation views and the plain ones are both
 * present as fields at all times, so switching between them by recording mode happens outside this
 * class.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyneria.aivoice.view.RecordingView;
import com.cyneria.aivoice.view.dialog.RecordingModeDialog;

/**
 * Views of activity_record. root hosts the overlays (confirmations, RecognizeDialog); the
 * dictation views (writePanel, writeLabel, writeAction) and the plain ones (normalPanel,
 * normalLabel) share one area and are switched by the recording mode.
 */
public final class RecordBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView btnBack;

    @NonNull
    public final EditText etFileName;

    /**
     * layoutMode and the five text views after it match ItemRecordModeBinding's mode name, info,
     * sample rate, channel and bit rate views by name, so a chosen mode's values can be copied
     * across field by field.
     */
    @NonNull
    public final LinearLayout layoutMode;

    @NonNull
    public final TextView tvModeName;

    @NonNull
    public final TextView tvModeInfo;

    @NonNull
    public final TextView tvSampleRate;

    @NonNull
    public final TextView tvChannel;

    @NonNull
    public final TextView tvBitRate;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView normalLabel;

    @NonNull
    public final FrameLayout normalPanel;

    /**
     * waveView is the app's RecordingView; with modeSelector it is one of the two fields of
     * app-defined types.
     */
    @NonNull
    public final RecordingView waveView;

    @NonNull
    public final TextView writeLabel;

    @NonNull
    public final LinearLayout writeAction;

    @NonNull
    public final TextView tvLanguage;

    /**
     * writePanel is a ScrollView and normalPanel a FrameLayout, so swapping those two fails to
     * compile. writeLabel and normalLabel are both TextViews and get no such protection.
     */
    @NonNull
    public final ScrollView writePanel;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final LinearLayout layoutVipTip;

    /**
     * btnRecord and btnFinish are both TextViews, so their constructor order alone decides which
     * field names which view.
     */
    @NonNull
    public final TextView btnRecord;

    @NonNull
    public final TextView btnFinish;

    /**
     * modeSelector is a RecordingModeDialog passed in like the views; being final, the binding
     * returns the same instance for its whole life.
     */
    @NonNull
    public final RecordingModeDialog modeSelector;

    /**
     * Arguments follow the field order, not alphabetical, and each is stored unchanged.
     */
    public RecordBinding(@NonNull ConstraintLayout root, @NonNull TextView btnBack,
                         @NonNull EditText etFileName, @NonNull LinearLayout layoutMode,
                         @NonNull TextView tvModeName, @NonNull TextView tvModeInfo,
                         @NonNull TextView tvSampleRate, @NonNull TextView tvChannel,
                         @NonNull TextView tvBitRate, @NonNull TextView tvTime,
                         @NonNull TextView normalLabel, @NonNull FrameLayout normalPanel,
                         @NonNull RecordingView waveView, @NonNull TextView writeLabel,
                         @NonNull LinearLayout writeAction, @NonNull TextView tvLanguage,
                         @NonNull ScrollView writePanel, @NonNull TextView tvName,
                         @NonNull LinearLayout layoutVipTip, @NonNull TextView btnRecord,
                         @NonNull TextView btnFinish, @NonNull RecordingModeDialog modeSelector) {
        this.root = root;
        this.btnBack = btnBack;
        this.etFileName = etFileName;
        this.layoutMode = layoutMode;
        this.tvModeName = tvModeName;
        this.tvModeInfo = tvModeInfo;
        this.tvSampleRate = tvSampleRate;
        this.tvChannel = tvChannel;
        this.tvBitRate = tvBitRate;
        this.tvTime = tvTime;
        this.normalLabel = normalLabel;
        this.normalPanel = normalPanel;
        this.waveView = waveView;
        this.writeLabel = writeLabel;
        this.writeAction = writeAction;
        this.tvLanguage = tvLanguage;
        this.writePanel = writePanel;
        this.tvName = tvName;
        this.layoutVipTip = layoutVipTip;
        this.btnRecord = btnRecord;
        this.btnFinish = btnFinish;
        this.modeSelector = modeSelector;
    }
}
