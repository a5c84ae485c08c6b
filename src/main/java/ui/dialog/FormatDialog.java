/*
 * Hosts a dimmed overlay with a sliding bottom panel of export-format buttons. The constructor
 * verifies the layout's views, stores them in an AudioEditPanel binding and gives each button a
 * listener that holds this dialog. Those listeners read the audio field at click time. show() and
 * hide() share one animator field and cancel any running slide before starting a new one.
 * convertTo transcodes on the caller's thread and reports its start and result through
 * formatCallback.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.delay.DelayedAction;
import app.listeners.MainDispatchRunnable;
import app.ui.binding.AudioEditPanel;
import androidx.viewbinding.ViewBindings;

import com.cyneria.aivoice.R;
import app.download2.FileUtils;
import app.download2.MediaUtil;
import com.cyneria.aivoice.bean.MyFile;
import com.cyneria.aivoice.bean.event.NewFileEvent;
import com.cyneria.aivoice.manager.MyFileManager;
import com.cyneria.aivoice.manager.SavePathManager;
import org.greenrobot.eventbus.EventBus;
import java.io.File;
import com.cyneria.aivoice.bean.AudioFile;

/**
 * 导出格式选择弹窗
 */
public final class FormatDialog extends FrameLayout {

    public final AudioEditPanel binding;
    /**
     * Shared by show() and hide(); it holds the latest slide so the next call can cancel it.
     */
    public ValueAnimator animator;
    /**
     * Source for conversions; while it is null, the M4a, Acc and Flac listeners ignore clicks.
     */
    public AudioFile audio;
    public FormatCallback formatCallback;
    public final void hide() {
        // Cancelling fires that animator's own cancel callback. A previous hide() therefore makes
        // the dialog INVISIBLE at once, while a previous show() leaves it as it is.
        ValueAnimator va = this.animator;
        if (va != null) {
            va.cancel();
            this.animator = null;
        }
        // Progress 0 to 1 maps to translationY 0 up to the panel height. For example, 0.5 on a
        // 400px panel moves it 200px down.
        this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator value) {
                float v = ((Float) value.getAnimatedValue()).floatValue();
                View view = binding.formatPanel;
                view.setTranslationY(v * ((LinearLayout) binding.formatPanel).getHeight());
            }
        });
        // Both end and cancel set INVISIBLE (4), so the dialog keeps its layout but is not drawn.
        this.animator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {
            public final void onAnimationCancel(Animator animator) {
                setVisibility(4 /*Visibility Constant*/);
            }

            public final void onAnimationEnd(Animator animator) {
                setVisibility(4 /*Visibility Constant*/);
            }

            public final void onAnimationStart(Animator animator) {
            }
        });
        this.animator.setDuration(300L);
        // The next step is posted to the view's message queue instead of running inline.
        post(new DelayedAction(22, this));
    }

    public FormatDialog(Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.dialog_format, this);
        ImageView btnClose = ViewBindings.findChildViewById(this, R.id.btn_close);
        TextView btnFormatAcc = ViewBindings.findChildViewById(this, R.id.btn_format_acc);
        TextView btnFormatFlac = ViewBindings.findChildViewById(this, R.id.btn_format_flac);
        TextView btnFormatM4a = ViewBindings.findChildViewById(this, R.id.btn_format_m4a);
        TextView btnFormatMp3 = ViewBindings.findChildViewById(this, R.id.btn_format_mp3);
        TextView btnFormatWav = ViewBindings.findChildViewById(this, R.id.btn_format_wav);
        LinearLayout formatPanel = ViewBindings.findChildViewById(this, R.id.format_panel);

        // Same first-missing-view check as the other dialogs; 0 means every view was found.
        int missingId = 0;
        if (btnClose == null) {
            missingId = R.id.btn_close;
        } else if (btnFormatAcc == null) {
            missingId = R.id.btn_format_acc;
        } else if (btnFormatFlac == null) {
            missingId = R.id.btn_format_flac;
        } else if (btnFormatM4a == null) {
            missingId = R.id.btn_format_m4a;
        } else if (btnFormatMp3 == null) {
            missingId = R.id.btn_format_mp3;
        } else if (btnFormatWav == null) {
            missingId = R.id.btn_format_wav;
        } else if (formatPanel == null) {
            missingId = R.id.format_panel;
        }
        if (missingId != 0) {
            String resourceName = getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Created only once all seven views are known to exist.
        binding = new AudioEditPanel(btnClose, btnFormatAcc, btnFormatFlac, btnFormatM4a, btnFormatMp3, btnFormatWav, formatPanel);
        setBackgroundColor(0x99000000);
        setClickable(true);
        setFocusable(true);

        // Each listener keeps this dialog and reads its audio when clicked, not now.
        btnClose.setOnClickListener(new CloseFormatClickListener(this));
        btnFormatM4a.setOnClickListener(new M4aClickListener(this));
        btnFormatAcc.setOnClickListener(new AccClickListener(this));
        btnFormatMp3.setOnClickListener(new FileNameCheckClickListener(this));
        btnFormatWav.setOnClickListener(new FileNameCheckClickListener2(this));
        btnFormatFlac.setOnClickListener(new FlacClickListener(this));
    }
    public final void show() {
        // Same cancel-then-replace step as hide(). Cancelling a hide slide makes the dialog
        // INVISIBLE, which the setVisibility call further down overrides.
        ValueAnimator va1 = this.animator;
        if (va1 != null) {
            va1.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        // translationY = height − progress × height. For a 400px panel it goes 400, then 200 at
        // 0.5, then 0, sliding the panel up into place.
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public final void onAnimationUpdate(ValueAnimator value) {
                float v = ((Float) value.getAnimatedValue()).floatValue();
                View view = binding.formatPanel;
                view.setTranslationY((float) ((LinearLayout) binding.formatPanel).getHeight() - (v * ((LinearLayout) binding.formatPanel).getHeight()));
            }
        });
        this.animator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {
            public final void onAnimationCancel(Animator animator) {
            }

            // Pins the panel exactly at 0 once the slide finishes.
            public final void onAnimationEnd(Animator animator) {
                View view = binding.formatPanel;
                view.setTranslationY(0.0f);
            }

            // The panel becomes visible only when the slide starts.
            public final void onAnimationStart(Animator animator) {
                View view = binding.formatPanel;
                view.setVisibility(0 /*Visibility Constant*/);
            }
        });
        this.animator.setDuration(300L);
        // INVISIBLE rather than GONE keeps the panel in layout, so it still has the height the
        // update step multiplies by.
        View view = binding.formatPanel;
        view.setVisibility(4 /*Visibility Constant*/);

        // The overlay turns VISIBLE at once, so the dim backdrop shows while the panel waits for
        // its slide.
        this.setVisibility(0 /*Visibility Constant*/);

        // The next step is posted to the view's queue rather than run inside this call.
        post(new MainDispatchRunnable(11, this));
    }

    /**
     * Touches no view; only the next format click sees the new file.
     */
    public void setAudio(AudioFile audioFile) {
        this.audio = audioFile;
    }

    public void setFormatCallback(FormatCallback formatCallback) {
        this.formatCallback = formatCallback;
    }

    /**
     * onStart comes before the transcode and onResult carries its outcome. Both run on whichever
     * thread calls convertTo.
     */
    public interface FormatCallback {
        void onStart();
        void onResult(boolean format);
    }

    /**
     * Converts the dialog's audio to ext in the format folder, on the calling (background) thread,
     * adds the new file to My Files and tells formatCallback; the same steps as the m4a
     * (DispatchRunnable2 case 17) and aac (SwitchRunnable case 16) conversions.
     */
    public void convertTo(String ext) {
        // The callback is optional; a null one is skipped.
        FormatCallback callback = formatCallback;
        if (callback != null) {
            callback.onStart();
        }
        // The output base name is the source file name up to its first dot; for example,
        // song.v2.mp3 gives "song". audio must be set here, because a null audio throws before
        // onResult runs.
        String outPath = FileUtils.getUniqueFile(new File(SavePathManager.FORMAT_DIR),
                FileUtils.getFileName(audio.path).split("\\.")[0], ext).getAbsolutePath();
        boolean result = MediaUtil.transcodeMedia(audio.path, outPath);
        // Only a successful transcode is recorded. On failure no MyFile is added, but false still
        // reaches the callback.
        if (result) {
            MyFile myFile = new MyFile();
            myFile.audioPath = outPath;
            myFile.createTime = System.currentTimeMillis();
            myFile.size = FileUtils.getFileSizeMb(myFile.audioPath);
            // Duration is copied from the source audio rather than read from the new file.
            myFile.durationMs = audio.duration;
            MyFileManager.getInstance().addNewFile(myFile);
            // The list is saved before the event is posted, so it is already stored when
            // subscribers hear of the new file.
            MyFileManager.getInstance().saveFiles();
            EventBus.getDefault().post(new NewFileEvent());
        }
        // Read again here, so a callback set during the transcode is the one that gets the result.
        FormatCallback callback2 = formatCallback;
        if (callback2 != null) {
            callback2.onResult(result);
        }
    }
}
