package app.listeners;

import android.view.View;

import com.cyneria.aivoice.TranslateActivity;

import app.ui.binding.TranslateBinding;

/**
 * Swaps the source and target languages, with their names and the hold-to-speak tips.
 */
public final class TranslateSwapClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public TranslateSwapClickListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity activity = this.activity;
        String source = activity.sourceLanguage;
        activity.sourceLanguage = activity.targetLanguage;
        activity.targetLanguage = source;
        TranslateBinding binding = activity.binding;
        CharSequence sourceName = binding.sourceLanguageView.getText();
        binding.sourceLanguageView.setText(binding.targetLanguageView.getText());
        binding.targetLanguageView.setText(sourceName);
        binding.sourceSpeakTip.setText("按住说" + binding.sourceLanguageView.getText());
        binding.targetSpeakTip.setText("按住说" + binding.targetLanguageView.getText());
        // A list open for one side no longer matches it after the swap.
        TranslateActivity.hideLanguagePanel(activity);
    }
}
