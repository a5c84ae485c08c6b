/*
 * Opens the language panel for choosing the target language, or closes it when it is already open
 * for the target. Opening fills the adapter, marks the target side selected and highlighted,
 * clears the source side, then shows the panel with the current target marked, so
 * LanguageSelectListener then writes picks to the target.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.TranslateLanguage;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;

import java.util.List;

public final class TranslateModeClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public TranslateModeClickListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity activity = this.activity;
        int i;
        if (activity.binding.languagePanel.getVisibility() == View.VISIBLE
                && activity.binding.targetLanguageView.isSelected()) {
            TranslateActivity.hideLanguagePanel(activity);
            return;
        }
        // Only a source of en or zh offers the full list; for example a source of ja gives
        // otherLanguageList.
        if (TextUtils.equals(activity.sourceLanguage, "en") || TextUtils.equals(activity.sourceLanguage, "zh")) {
            i = 1;
        } else {
            i = 0;
        }
        List<TranslateLanguage> list;
        if (i != 0) {
            list = activity.fullLanguageList;
        } else {
            list = activity.otherLanguageList;
        }
        TranslateLanguageAdapter adapter = activity.languageAdapter;
        adapter.setData(list);
        activity.binding.targetLanguageView.setSelected(true);
        activity.binding.targetLanguageView.setBackgroundResource(R.drawable.bg_corner20_gold);
        // -16777216 is opaque black text on the highlighted target; the source falls back to -1,
        // opaque white.
        activity.binding.targetLanguageView.setTextColor(-16777216);
        activity.binding.targetLanguageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        activity.binding.sourceLanguageView.setSelected(false);
        activity.binding.sourceLanguageView.setTextColor(-1);
        activity.binding.sourceLanguageView.setBackgroundResource(R.drawable.bg_corner24_gray36);
        activity.binding.sourceLanguageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        String selected = activity.targetLanguage;
        activity.binding.languagePanel.setVisibility(View.VISIBLE);
        adapter.setSelectLanguage(selected);
    }
}
