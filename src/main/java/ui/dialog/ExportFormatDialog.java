/*
 * Dimmed overlay that exports a text: copy to the clipboard, share as a TXT file, or a PDF task
 * run in the background. The caller supplies content and fileName, which the button listeners read
 * when clicked. show() makes the overlay visible and builds a 300 ms slide-up, while the close
 * button builds the slide-out. Both keep their animator in the shared animator field, so each new
 * one can cancel the old.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyneria.aivoice.R;

import androidx.viewbinding.ViewBindings;
import app.dispatch2.InitTask;
import app.ui.binding.LinearTextsBinding;

public final class ExportFormatDialog extends FrameLayout {

    public interface ExportCallback {
    }

    public final LinearTextsBinding binding;
    public ValueAnimator animator;
    public String content;
    public String fileName;

    public void setExportCallback(ExportCallback callback) {
    }

    public ExportFormatDialog(Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_format, this);
        // i follows each lookup, so the exception names the first required view that is missing.
        // btn_word must exist even though no listener is set on it here.
        int i = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
        if (btnClose != null) {
            i = R.id.btn_copy;
            TextView btnCopy = (TextView) ViewBindings.findChildViewById(this, R.id.btn_copy);
            if (btnCopy != null) {
                i = R.id.btn_pdf;
                TextView btnPdf = (TextView) ViewBindings.findChildViewById(this, R.id.btn_pdf);
                if (btnPdf != null) {
                    i = R.id.btn_txt;
                    TextView btnTxt = (TextView) ViewBindings.findChildViewById(this, R.id.btn_txt);
                    if (btnTxt != null) {
                        i = R.id.btn_word;
                        if (ViewBindings.findChildViewById(this, R.id.btn_word) != null) {
                            i = R.id.format_panel;
                            LinearLayout formatPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.format_panel);
                            if (formatPanel != null) {
                                binding = new LinearTextsBinding(btnClose, btnCopy, btnPdf, btnTxt, formatPanel);
                                // 0x99000000 is black at about 60 percent opacity. Clickable and
                                // focusable keep touches from reaching views beneath.
                                setBackgroundColor(0x99000000);
                                setClickable(true);
                                setFocusable(true);
                                // The close button slides the panel down and then hides the
                                // overlay.
                                btnClose.setOnClickListener(new ExportShowClickListener(this));
                                btnCopy.setOnClickListener(new CopyContentClickListener(this));
                                btnTxt.setOnClickListener(new ShareTxtClickListener(this));
                                btnPdf.setOnClickListener(new ExportPdfClickListener(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public void setContent(String text) {
        content = text;
    }

    public void setFileName(String audioFileName) {
        fileName = audioFileName;
    }

    public void show() {
        // Cancelling a running close animation fires its cancel callback, which makes the overlay
        // invisible. The setVisibility call below comes later and undoes that.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Translation falls from the panel height to zero. For a 600-pixel panel, progress
            // 0.25 gives 450.
            binding.root.setTranslationY(binding.root.getHeight() - value * binding.root.getHeight());
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) {
                binding.root.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // Snaps to zero at the end. A cancelled slide is left where it stopped.
                binding.root.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) { }
        });
        this.animator.setDuration(300);
        // The panel stays invisible until the animation starts, so it is not drawn at its resting
        // place first.
        binding.root.setVisibility(INVISIBLE);
        setVisibility(VISIBLE);
        // The animator is only built here. InitTask is posted with this dialog and runs later on
        // the main thread.
        post(new InitTask(18, this));
    }
}
