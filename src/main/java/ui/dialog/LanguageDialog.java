/*
 * Builds the language overlay from its layout, fills the list with
 * LanguageItem.buildLanguageItem() and routes item taps to LanguageItemClickListener. show() and
 * hide() share one animator field. Each cancels whatever is running before making its own 300 ms
 * animator, so only the newest slide survives.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.bean.LanguageItem;
import com.cyneria.aivoice.bean.adapter.LanguageAdapter;

import androidx.viewbinding.ViewBindings;
import app.selection.DispatchTask;
import app.ui.binding.LinearHolder;

/**
 * Overlay listing languages. Item clicks go through LanguageItemClickListener, which reads
 * listener. show() slides the panel in; hide() slides it out and hides the overlay.
 */
public final class LanguageDialog extends FrameLayout {

    public interface LanguageClickListener {
    }

    public final LinearHolder binding;
    public LanguageClickListener listener;
    public ValueAnimator animator;

    public LanguageDialog(Context context) {
        super(context, null);
        // The adapter is created before inflation but is only attached once every required view is
        // found.
        LanguageAdapter adapter = new LanguageAdapter();
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_language, this);
        // i follows each lookup, so the exception below names the first required view that is
        // missing.
        int i = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(this, R.id.btn_close);
        if (btnClose != null) {
            i = R.id.format_panel;
            LinearLayout formatPanel = (LinearLayout) ViewBindings.findChildViewById(this, R.id.format_panel);
            if (formatPanel != null) {
                i = R.id.rv_language;
                RecyclerView rvLanguage = (RecyclerView) ViewBindings.findChildViewById(this, R.id.rv_language);
                if (rvLanguage != null) {
                    binding = new LinearHolder(btnClose, formatPanel, rvLanguage);
                    // The backdrop is black at 0x99 alpha, about 60 percent. Clickable and
                    // focusable stop touches from reaching views behind.
                    setBackgroundColor(0x99000000);
                    setClickable(true);
                    setFocusable(true);
                    // Close runs hide(), which plays the closing slide.
                    btnClose.setOnClickListener(new LanguageCloseClickListener(this));
                    adapter.setData(LanguageItem.buildLanguageItem());
                    rvLanguage.setAdapter(adapter);
                    adapter.setLanguageClickListener(new LanguageItemClickListener(this));
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(getResources().getResourceName(i)));
    }

    public void setLanguageClickListener(LanguageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Makes the overlay visible and slides the panel up from one height below.
     */
    public void show() {
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        // Set after the cancel, whose hide callback would make the overlay invisible again.
        setVisibility(VISIBLE);
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        // DateHideUpdateListener moves the panel from one height below up to zero.
        // LanguageShowAnimatorListener shows the panel at the start and pins it at zero at the
        // end.
        this.animator.addUpdateListener(new DateHideUpdateListener(this));
        this.animator.addListener(new LanguageShowAnimatorListener(this));
        this.animator.setDuration(300);
        // The animator is only built here. DispatchTask with 16 and this dialog is posted and runs
        // later on the main thread.
        post(new DispatchTask(16, this));
    }

    public void hide() {
        // If show()'s animator is cancelled here, its cancel callback does nothing. This slide
        // then restarts from translation zero on its first frame.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator = null;
        }
        this.animator = ValueAnimator.ofFloat(0f, 1f);
        this.animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // Translation grows from zero to the panel height. A 500-pixel panel is at 250
            // halfway.
            binding.root.setTranslationY(value * binding.root.getHeight());
        });
        this.animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animation) { }

            @Override
            public void onAnimationEnd(@NonNull Animator animation) {
                // End and cancel both hide the whole overlay, so an interrupted slide-out still
                // leaves it invisible.
                LanguageDialog.this.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animation) {
                LanguageDialog.this.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animation) { }
        });
        this.animator.setDuration(300);
        post(new DispatchTask(16, this));
    }
}
