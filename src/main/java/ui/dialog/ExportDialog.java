/*
 * A full-screen export overlay that inflates dialog_export_edit into itself, binds its views and
 * wires each button to a listener class from this package. The two alignment icons switch between
 * a speech-speed description and a crop description through SpeedSelectClickListener and
 * CutSelectClickListener. The audio button goes through AudioExportClickListener, which reads the
 * public listener field, so setExportClickListener must be called before that button does
 * anything. hide() slides the format panel down and leaves the dialog INVISIBLE, and the close
 * button calls it.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneria.aivoice.R;

import app.ui.binding.ExportDialogBinding;
import app.delay.DelayedAction;
import androidx.viewbinding.ViewBindings;

public final class ExportDialog extends FrameLayout {

    public final ExportDialogBinding binding;

    /**
     * Set through setExportClickListener and read by AudioExportClickListener, which casts it to
     * EditCallback; while it is null, the audio export button does nothing.
     */
    public ExportClickListener listener;

    /**
     * Holds the slide-out animator from the latest hide(), so that a new call can cancel one that
     * is still running.
     */
    public ValueAnimator animator;

    /**
     * Has no methods; it only types the listener field, so users have to cast it to a concrete
     * type to call anything on it.
     */
    public interface ExportClickListener {}

    public ExportDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_export_edit, this);
        // i tracks the ID being looked up, so on failure the exception names the first view that
        // is missing from the layout.
        int i = R.id.btn_close;
        ImageView btnClose = ViewBindings.findChildViewById(this, R.id.btn_close);
        if (btnClose != null) {
            i = R.id.btn_export_as_audio;
            TextView btnExportAsAudio = ViewBindings.findChildViewById(this, R.id.btn_export_as_audio);
            if (btnExportAsAudio != null) {
                i = R.id.btn_export_as_video_cut;
                TextView btnExportAsVideoCut = ViewBindings.findChildViewById(this, R.id.btn_export_as_video_cut);
                if (btnExportAsVideoCut != null) {
                    i = R.id.btn_export_as_video_spd;
                    TextView btnExportAsVideoSpd = ViewBindings.findChildViewById(this, R.id.btn_export_as_video_spd);
                    if (btnExportAsVideoSpd != null) {
                // fl_speech_cut, fl_speech_spd, fl_video, iv_audio, iv_video, ll_export_method and
                // rl_audio must exist but are only checked, not kept in the binding.
                i = R.id.fl_speech_cut;
                FrameLayout flSpeechCut = ViewBindings.findChildViewById(this, R.id.fl_speech_cut);
                if (flSpeechCut != null) {
                    i = R.id.fl_speech_spd;
                    FrameLayout flSpeechSpd = ViewBindings.findChildViewById(this, R.id.fl_speech_spd);
                    if (flSpeechSpd != null) {
                        i = R.id.fl_video;
                        FrameLayout flVideo = ViewBindings.findChildViewById(this, R.id.fl_video);
                        if (flVideo != null) {
                            i = R.id.format_panel;
                            LinearLayout formatPanel = ViewBindings.findChildViewById(this, R.id.format_panel);
                            if (formatPanel != null) {
                                i = R.id.iv_audio;
                                ImageView audio = ViewBindings.findChildViewById(this, R.id.iv_audio);
                                if (audio != null) {
                                    i = R.id.iv_select_cut;
                                    ImageView cutSelectIcon = ViewBindings.findChildViewById(this, R.id.iv_select_cut);
                                    if (cutSelectIcon != null) {
                                        i = R.id.iv_select_spd;
                                        ImageView spdSelectIcon = ViewBindings.findChildViewById(this, R.id.iv_select_spd);
                                        if (spdSelectIcon != null) {
                                            i = R.id.iv_video;
                                            ImageView video = ViewBindings.findChildViewById(this, R.id.iv_video);
                                            if (video != null) {
                                                i = R.id.ll_export_method;
                                                LinearLayout llExportMethod = ViewBindings.findChildViewById(this, R.id.ll_export_method);
                                                if (llExportMethod != null) {
                                                    i = R.id.rl_audio;
                                                    RelativeLayout rlAudio = ViewBindings.findChildViewById(this, R.id.rl_audio);
                                                    if (rlAudio != null) {
                                                        i = R.id.tv_video_cut;
                                                        TextView cutOption = ViewBindings.findChildViewById(this, R.id.tv_video_cut);
                                                        if (cutOption != null) {
                                                            i = R.id.tv_video_spd;
                                                            TextView spdOption = ViewBindings.findChildViewById(this, R.id.tv_video_spd);
                                                            if (spdOption != null) {
                                                                binding = new ExportDialogBinding(btnClose,
                                                                        btnExportAsAudio, btnExportAsVideoCut, btnExportAsVideoSpd,
                                                                        formatPanel, cutSelectIcon, spdSelectIcon, cutOption, spdOption);
                                                                // Translucent black backdrop; clickable and
                                                                // focusable so touches stop at the overlay instead
                                                                // of reaching views behind it.
                                                                setBackgroundColor(0x99000000);
                                                                setClickable(true);
                                                                setFocusable(true);
                                                                btnClose.setOnClickListener(new CloseClickListener(this));
                                                                // Each description begins with a five-character
                                                                // label (four characters plus a full-width colon),
                                                                // which is exactly the range createColorSpan
                                                                // colours.
                                                                spdOption.setText(createColorSpan("语速对齐：当修改后的音频时长与原视频时长不一致时，调节语速对齐时长。"));
                                                                cutOption.setText(createColorSpan("裁剪对齐：当修改后的音频时长与原视频时长不一致时，裁剪掉多余时长或者添加静音片段补齐时长以对齐视频时长。"));
                                                                spdSelectIcon.setOnClickListener(new SpeedSelectClickListener(this));
                                                                cutSelectIcon.setOnClickListener(new CutSelectClickListener(this));
                                                                // Runs the speed listener immediately, so the dialog
                                                                // opens with speed alignment selected, the crop
                                                                // option disabled and only the speed description
                                                                // visible.
                                                                spdSelectIcon.callOnClick();
                                                                // Audio export goes through the listener field,
                                                                // while the two video buttons are handled by
                                                                // EditActivityClickListener and
                                                                // ConfirmClickListener.
                                                                btnExportAsAudio.setOnClickListener(new AudioExportClickListener(this));
                                                                btnExportAsVideoSpd.setOnClickListener(new EditActivityClickListener(this));
                                                                btnExportAsVideoCut.setOnClickListener(new ConfirmClickListener(this));
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
            }
                }

        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Wraps the text in a SpannableString with one foreground span over indices 0 to 4. The text
     * must be at least five characters long, because setSpan throws IndexOutOfBoundsException when
     * the end passes the length.
     */
    private static SpannableString createColorSpan(String message) {
        SpannableString spanString = new SpannableString(message);
        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(0xFFFFFFFF);
        // Colour the leading five-character label white
        spanString.setSpan(colorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Builds a 300 ms animator from 0 to 1 that moves the format panel down by value times its
     * height. For example, with a 400 px panel, a value of 0.5 puts it 200 px lower and 1 moves it
     * fully below its start. The end and cancel callbacks both set the whole dialog INVISIBLE.
     */
    public final void hide() {
        // Cancelling a previous run fires that animator's cancel callback, which already sets
        // INVISIBLE, before the new animator replaces it.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.formatPanel.setTranslationY(value * binding.formatPanel.getHeight());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(INVISIBLE);
            }
        });
        animator.setDuration(300);
        // The animator is not started here; it is left in the field and a DelayedAction with code
        // 18 is posted to this view's message queue.
        post(new DelayedAction(18, this));
    }

    public void setExportClickListener(ExportClickListener listener) {
        this.listener = listener;
    }
}
