package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneria.aivoice.view.DetailTimePanel;
import com.cyneria.aivoice.view.EditDetailTimeView;
import com.cyneria.aivoice.view.seekbar.AudioPlayerSeekBar;

/**
 * Holds the views of one of two panels, each built by its own constructor: the format dialog's
 * (dialog_format) and the audio edit view's (view_audio_edit). The fields of the other panel stay
 * null. Fields are typed View and callers cast them.
 */
public final class AudioEditPanel {
    public final View btnClose;
    public final View btnFormatAcc;
    public final View btnFormatFlac;
    public final View btnFormatM4a;
    public final View btnFormatMp3;
    public final View btnFormatWav;
    /**
     * The sliding panel of the format dialog.
     */
    public final View formatPanel;

    public final View boundsView;
    public final View cursorContainer;
    public final View detailTimePanel;
    public final View startTimeView;
    public final View endTimeView;
    public final View playerSeekBar;

    public AudioEditPanel(ImageView btnClose, TextView btnFormatAcc, TextView btnFormatFlac, TextView btnFormatM4a,
                          TextView btnFormatMp3, TextView btnFormatWav, LinearLayout formatPanel) {
        this.btnClose = btnClose;
        this.btnFormatAcc = btnFormatAcc;
        this.btnFormatFlac = btnFormatFlac;
        this.btnFormatM4a = btnFormatM4a;
        this.btnFormatMp3 = btnFormatMp3;
        this.btnFormatWav = btnFormatWav;
        this.formatPanel = formatPanel;
        this.boundsView = null;
        this.cursorContainer = null;
        this.detailTimePanel = null;
        this.startTimeView = null;
        this.endTimeView = null;
        this.playerSeekBar = null;
    }

    /**
     * boundsView is the wave image whose left and right edges bound the cursors; cursorContainer
     * is the frame the range cursors are added to.
     */
    public AudioEditPanel(ImageView boundsView, FrameLayout cursorContainer, DetailTimePanel detailTimePanel,
                          EditDetailTimeView startTimeView, EditDetailTimeView endTimeView,
                          AudioPlayerSeekBar playerSeekBar) {
        this.btnClose = null;
        this.btnFormatAcc = null;
        this.btnFormatFlac = null;
        this.btnFormatM4a = null;
        this.btnFormatMp3 = null;
        this.btnFormatWav = null;
        this.formatPanel = null;
        this.boundsView = boundsView;
        this.cursorContainer = cursorContainer;
        this.detailTimePanel = detailTimePanel;
        this.startTimeView = startTimeView;
        this.endTimeView = endTimeView;
        this.playerSeekBar = playerSeekBar;
    }
}
