package app.listeners;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.cyneria.aivoice.R;
import com.cyneria.aivoice.TranslateActivity;
import com.cyneria.aivoice.bean.adapter.TranslateLanguageAdapter;

import java.util.List;

/**
 * Toggles the target-language list and styles the target button as active.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final TranslateActivity activity;

    public LanguageClickListener(TranslateActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        TranslateActivity act = activity;
        boolean vis = act.binding.layoutLanguageList.getVisibility() == View.VISIBLE;
        boolean sel = act.binding.btnTargetLanguage.isSelected();
        // It closes only when the list is open for the target. If the list is open for the source,
        // it switches to the target.
        if (vis && sel) {
            TranslateActivity.hideLanguageList(act);
        } else {
            // A source of "en" or "zh" uses targetsForEnZh; every other source uses
            // targetsForOthers.
            List l = !TextUtils.equals(act.sourceLanguage, "en") && !TextUtils.equals(act.sourceLanguage, "zh") ? act.targetsForOthers : act.targetsForEnZh;
            TranslateLanguageAdapter a = act.languageAdapter;
            a.setData(l);
            act.binding.btnTargetLanguage.setSelected(true);
            act.binding.btnTargetLanguage.setBackgroundResource(R.drawable.bg_corner20_gold);
            act.binding.btnTargetLanguage.setTextColor(Color.BLACK);
            // Compound drawables are removed from both language buttons.
            act.binding.btnTargetLanguage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            act.binding.btnSourceLanguage.setSelected(false);
            act.binding.btnSourceLanguage.setTextColor(Color.WHITE);
            act.binding.btnSourceLanguage.setBackgroundResource(R.drawable.bg_corner24_gray36);
            act.binding.btnSourceLanguage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            String selLang = act.targetLanguage;
            act.binding.layoutLanguageList.setVisibility(View.VISIBLE);
            // The selection is applied after the data and visibility are set.
            a.setSelectLanguage(selLang);
        }
    }
}
