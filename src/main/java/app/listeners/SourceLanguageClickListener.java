package app.listeners;

import android.graphics.Color;
import android.view.View;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;

/**
 * Opens the language panel for the source side, or closes it when it is already open for the
 * source. LanguageSelectListener reads the selected source view to apply the pick to the source.
 */
public final class SourceLanguageClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public SourceLanguageClickListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity activity = this.activity;
        if (activity.binding.languagePanel.getVisibility() == View.VISIBLE
                && activity.binding.sourceLanguageView.isSelected()) {
            TranslateActivity.hideLanguagePanel(activity);
            return;
        }
        // Every language can be spoken; the target list depends on the source instead.
        TranslateLanguageAdapter adapter = activity.languageAdapter;
        adapter.setData(activity.fullLanguageList);
        activity.binding.sourceLanguageView.setSelected(true);
        activity.binding.sourceLanguageView.setBackgroundResource(R.drawable.bg_corner20_gold);
        activity.binding.sourceLanguageView.setTextColor(Color.BLACK);
        activity.binding.targetLanguageView.setSelected(false);
        activity.binding.targetLanguageView.setTextColor(Color.WHITE);
        activity.binding.targetLanguageView.setBackgroundResource(R.drawable.bg_corner24_gray36);
        activity.binding.languagePanel.setVisibility(View.VISIBLE);
        adapter.setSelectLanguage(activity.sourceLanguage);
    }
}
