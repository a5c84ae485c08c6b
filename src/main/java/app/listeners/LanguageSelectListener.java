/*
 * Applies a language picked from the translate panel to whichever side is selected: the source
 * side when sourceLanguageView is selected, the target side otherwise. It updates the stored code,
 * the label and the "Hold to speak" tip for that side, then hides the panel.
 */
package app.listeners;

import android.text.TextUtils;
import android.widget.TextView;

import app.ui.binding.TranslateBinding;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.TranslateLanguage;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;

public final class LanguageSelectListener implements TranslateLanguageAdapter.OnLanguageClickListener {
    public final TranslateActivity activity;

    public LanguageSelectListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(TranslateLanguage language, int i) {
        StringBuilder sb;
        TranslateActivity activity = this.activity;
        // TranslateModeClickListener clears the source selection when it opens the panel for the
        // target, so picks made then land in the else branch.
        if (activity.binding.sourceLanguageView.isSelected()) {
            // Picking the current target language swaps source and target.
            if (TextUtils.equals(language.language, activity.targetLanguage)) {
                TranslateActivity activity2 = this.activity;
                // The other side takes the old values before they are overwritten below. Example:
                // with source zh and target en, picking en for the source makes the target zh and
                // the source en.
                activity2.targetLanguage = activity2.sourceLanguage;
                TranslateBinding binding = activity2.binding;
                binding.targetLanguageView.setText(binding.sourceLanguageView.getText());
            }
            TranslateActivity activity3 = this.activity;
            activity3.sourceLanguage = language.language;
            activity3.binding.sourceLanguageView.setText(language.name);
            TextView textView = this.activity.binding.sourceSpeakTip;
            sb = new StringBuilder();
            sb.append("按住说");
            sb.append(language.name);
            textView.setText(sb.toString());
        } else {
            // The same swap for the target side: picking the current source language moves the old
            // target to the source.
            if (TextUtils.equals(language.language, activity.sourceLanguage)) {
                TranslateActivity activity4 = this.activity;
                activity4.sourceLanguage = activity4.targetLanguage;
                TranslateBinding binding2 = activity4.binding;
                binding2.sourceLanguageView.setText(binding2.targetLanguageView.getText());
            }
            TranslateActivity activity5 = this.activity;
            activity5.targetLanguage = language.language;
            activity5.binding.targetLanguageView.setText(language.name);
            TextView textView2 = this.activity.binding.targetSpeakTip;
            sb = new StringBuilder();
            sb.append("按住说");
            sb.append(language.name);
            textView2.setText(sb.toString());
        }
        TranslateActivity.hideLanguagePanel(this.activity);
    }
}
