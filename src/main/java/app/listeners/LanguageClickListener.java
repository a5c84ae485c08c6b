/*
 * Toggles the target-language picker in TranslateActivity. A click while the panel is open for the
 * target side closes it. Otherwise the panel opens for the target side, highlighting the target
 * view and dimming the source view. The list it offers depends on the source language, and the
 * current target is marked as selected once the panel is visible.
 */
package app.listeners;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;

import java.util.List;

public final class LanguageClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public LanguageClickListener(TranslateActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity act = activity;
        boolean vis = act.binding.languagePanel.getVisibility() == View.VISIBLE;
        boolean sel = act.binding.targetLanguageView.isSelected();
        // Both conditions must hold to close the panel; a panel that is open for the source side
        // is switched to the target side instead.
        if (vis && sel) {
            TranslateActivity.hideLanguagePanel(act);
        } else {
            // A source of "en" or "zh" uses fullLanguageList; every other source uses
            // otherLanguageList.
            List l = !TextUtils.equals(act.sourceLanguage, "en") && !TextUtils.equals(act.sourceLanguage, "zh") ? act.otherLanguageList : act.fullLanguageList;
            TranslateLanguageAdapter a = act.languageAdapter;
            a.setData(l);
            act.binding.targetLanguageView.setSelected(true);
            act.binding.targetLanguageView.setBackgroundResource(R.drawable.bg_corner20_gold);
            act.binding.targetLanguageView.setTextColor(Color.BLACK);
            act.binding.targetLanguageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            act.binding.sourceLanguageView.setSelected(false);
            act.binding.sourceLanguageView.setTextColor(Color.WHITE);
            act.binding.sourceLanguageView.setBackgroundResource(R.drawable.bg_corner24_gray36);
            act.binding.sourceLanguageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            String selLang = act.targetLanguage;
            act.binding.languagePanel.setVisibility(View.VISIBLE);
            // Marks the current target language only after setData has replaced the list, so the
            // mark applies to the list being shown.
            a.setSelectLanguage(selLang);
        }
    }
}
