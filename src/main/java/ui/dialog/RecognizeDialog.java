/*
 * A bottom picker overlay with three wheels read from LanguageOptions: languages in the centre,
 * with industries on the left and locations on the right for the chosen language. The constructor
 * seeds language, industry and location from the first entries, fills the wheels, and wires
 * LanguageSelectListener, SubOptionSelectedListener and ThirdOptionSelectedListener. Those
 * listeners keep the three fields in step as the wheels move, and a language change refills both
 * side wheels. hide() slides the root down and leaves the dialog INVISIBLE.
 */
package ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.cyneria.aivoice.R;

import app.delay.DelayedAction;
import app.ui.binding.WheelPickerBinding;
import data.LanguageOptions;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

public final class RecognizeDialog extends FrameLayout {

    /**
     * The same list object as the static LanguageOptions.languages, so every instance shares it.
     */
    public final ArrayList<String> languages;

    public final WheelPickerBinding binding;

    /**
     * Current choices, updated by the wheel listeners; the constructor overwrites all three before
     * any view is built.
     */
    public String language = "";
    public String industry = "";
    public String location = "";

    /**
     * Set through setModelChangeListener; the interface has no methods, so users must cast the
     * field to use it.
     */
    public ModelChangeListener listener;

    public ValueAnimator animator;

    public interface ModelChangeListener {}

    public RecognizeDialog(Context context) {
        super(context, null);
        // The first instance builds the static list once with 13 entries, and later instances
        // reuse it.
        if (LanguageOptions.languages == null) {
            LanguageOptions.languages = new ArrayList<>();
            LanguageOptions.languages.add("中文");
            LanguageOptions.languages.add("英语");
            LanguageOptions.languages.add("法语");
            LanguageOptions.languages.add("阿拉伯语");
            LanguageOptions.languages.add("葡萄牙语");
            LanguageOptions.languages.add("西班牙语");
            LanguageOptions.languages.add("土耳其语");
            LanguageOptions.languages.add("日语");
            LanguageOptions.languages.add("泰语");
            LanguageOptions.languages.add("印尼语");
            LanguageOptions.languages.add("越南语");
            LanguageOptions.languages.add("韩语");
            LanguageOptions.languages.add("德语");
        }
        languages = LanguageOptions.languages;
        // The wheels open on the first entries, so these match them until the user scrolls.
        language = languages.get(0);
        // industriesFor and locationsFor must give non-empty lists for the language, or get(0)
        // throws IndexOutOfBoundsException.
        industry = LanguageOptions.industriesFor(language).get(0);
        location = LanguageOptions.locationsFor(language).get(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.dialog_recognize, this);
        // i holds the ID being looked up, so the exception after the nest names the first missing
        // view.
        int i = R.id.btn_cancel;
        TextView btnCancel = ViewBindings.findChildViewById(this, R.id.btn_cancel);
        if (btnCancel != null) {
            i = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(this, R.id.btn_confirm);
            if (btnConfirm != null) {
                i = R.id.format_panel;
                LinearLayout formatPanel = ViewBindings.findChildViewById(this, R.id.format_panel);
                if (formatPanel != null) {
                    i = R.id.industry_wheel;
                    WheelView leftWheel = ViewBindings.findChildViewById(this, R.id.industry_wheel);
                    if (leftWheel != null) {
                        i = R.id.language_wheel;
                        WheelView centerWheel = ViewBindings.findChildViewById(this, R.id.language_wheel);
                        if (centerWheel != null) {
                            i = R.id.loc_wheel;
                            WheelView rightWheel = ViewBindings.findChildViewById(this, R.id.loc_wheel);
                            if (rightWheel != null) {
                                binding = new WheelPickerBinding(btnCancel,
                                        btnConfirm, formatPanel, leftWheel, centerWheel, rightWheel);
                                // Translucent black backdrop; clickable and focusable so the
                                // overlay takes touches instead of the views behind it.
                                setBackgroundColor(0x99000000);
                                setClickable(true);
                                setFocusable(true);
                                // Only the side wheels are made non-cyclic; the centre wheel keeps
                                // the WheelView default.
                                leftWheel.setCyclic(false);
                                rightWheel.setCyclic(false);
                                setStyle(centerWheel);
                                setStyle(leftWheel);
                                setStyle(rightWheel);
                                centerWheel.setAdapter(new ListWheelAdapter<>(languages));
                                List<String> industries = LanguageOptions.industriesFor(language);
                                // The side wheels start with the lists for the first language,
                                // matching the industry and location fields seeded above.
                                leftWheel.setAdapter(new ListWheelAdapter<>(industries));
                                List<String> locations = LanguageOptions.locationsFor(language);
                                rightWheel.setAdapter(new ListWheelAdapter<>(locations));
                                centerWheel.setCurrentItem(0);
                                centerWheel.setOnItemSelectedListener(new LanguageSelectListener(this));
                                leftWheel.setOnItemSelectedListener(new SubOptionSelectedListener(this));
                                rightWheel.setOnItemSelectedListener(new ThirdOptionSelectedListener(this));
                                btnCancel.setOnClickListener(new ConfirmClickListener2(this));
                                btnConfirm.setOnClickListener(new LanguageSelectClickListener(this));
                                return;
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
     * Gives the three wheels a shared look: one opaque colour for the centred item, another for
     * the outer items, and a text size of 15.
     */
    private static void setStyle(WheelView wheelView) {
        wheelView.setTextColorCenter(0xFFF9D290);
        wheelView.setTextColorOut(0xFF8C909F);
        wheelView.setTextSize(15f);
    }

    /**
     * Builds a 300 ms animator from 0 to 1 that moves the root down by value times its height; for
     * example, 0.25 of an 800 px root gives 200 px. The dialog is set INVISIBLE on end or cancel,
     * and any earlier animator is cancelled first.
     */
    public final void hide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                binding.root.setTranslationY(value * binding.root.getHeight());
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
        // The animator is left in the field rather than started here, and a DelayedAction with
        // code 23 is posted to this view's message queue.
        post(new DelayedAction(23, this));
    }

    public void setModelChangeListener(ModelChangeListener listener2) {
        listener = listener2;
    }
}
