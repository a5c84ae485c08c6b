/*
 * Confirm handler of a RecognizeDialog. It maps the dialog's chosen language, industry and dialect
 * fields to a 16k recognizer model code and passes that code to the recorder of the activity
 * behind the dialog's listener. It then updates that activity's language label and hides the
 * dialog. The dialog's listener must be a RecordPanelClickListener.ModelChangeImpl, or the cast
 * fails.
 */
package ui.dialog;

import android.text.TextUtils;
import android.view.View;

import app.listeners.RecordPanelClickListener;

/**
 * 根据所选语言、行业和方言确定实时转写引擎模型
 */
public final class LanguageSelectClickListener implements View.OnClickListener {
    public final RecognizeDialog settings;
    @Override
    public final void onClick(View v) {
        String model;
        RecognizeDialog d = settings;
        model = d.language;
        String industry = d.industry;
        String engineType = d.location;
        // 16k_zh stays for any language not listed below, and for Chinese with no listed dialect
        // or industry.
        String result = "16k_zh";
        // language must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (model) {
            case "中文":
                // Dialect is checked before industry, so Chinese with 粤语 and 教育 yields 16k_yue,
                // not 16k_zh_edu.
                if (TextUtils.equals(engineType, "粤语")) {
                    result = "16k_yue";
                }else if(TextUtils.equals(engineType, "其他方言")) {
                    result = "16k_zh_dialect";
                }else if(TextUtils.equals(industry, "教育")) {
                    result = "16k_zh_edu";
                }else if(TextUtils.equals(industry, "医疗")) {
                    result = "16k_zh_medical";
                }else if(TextUtils.equals(industry, "法律")) {
                    result = "16k_zh_court";
                }
                break;
            // English falls back to 16k_en when the industry is neither 教育 nor 游戏.
            case "英语":
                if (TextUtils.equals(industry, "教育")) {
                    result = "16k_en_edu";
                }else if(TextUtils.equals(industry, "游戏")) {
                    result = "16k_en_game";
                }else {
                    result = "16k_en";
                }
                break;
            // The remaining languages ignore industry and dialect and each map to a single code.
            case "法语":
                result = "16k_fr";
                break;
            case "阿拉伯语":
                result = "16k_ar";
                break;
            case "葡萄牙语":
                result = "16k_pt";
                break;
            case "西班牙语":
                result = "16k_es";
                break;
            case "土耳其语":
                result = "16k_tr";
                break;
            case "日语":
                result = "16k_ja";
                break;
            case "泰语":
                result = "16k_th";
                break;
            case "印尼语":
                result = "16k_id";
                break;
            case "越南语":
                result = "16k_vi";
                break;
            case "韩语":
                result = "16k_ko";
                break;
            case "德语":
                result = "16k_de";
                break;
        }

        // Without a listener, the model is computed but never applied, and the dialog still hides.
        RecognizeDialog.ModelChangeListener listener = settings.listener;
        if (listener != null) {
            String language = d.language;
            String location = d.location;
            String frtnType = d.industry;

            RecordPanelClickListener ownerTmp = ((RecordPanelClickListener.ModelChangeImpl)listener).outer;
            // With no recorder yet, only the label changes.
            if (ownerTmp.activity.recorder != null) {
                ownerTmp.activity.recorder.switchModelType(result);
            }
            // For Chinese, the label shows the dialect unless it is 普通话 (for example 粤语);
            // otherwise it shows the language name. A null location also takes the dialect branch.
            if(TextUtils.equals(language, "中文") && !TextUtils.equals(location, "普通话")) {
                ownerTmp.activity.binding.tvLanguage.setText(location);
            }else{
                ownerTmp.activity.binding.tvLanguage.setText(language);
            }
        }
        settings.hide();
    }

    public LanguageSelectClickListener(RecognizeDialog dialog) {
        this.settings = dialog;
    }
}
