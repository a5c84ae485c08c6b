/*
 * Pairs a Language value with a Chinese display name and builds the list of languages offered for
 * selection. buildLanguageItem returns a new list on each call, in the order ZH, EN, JA, KO, YUE.
 */
package com.cyneria.aivoice.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class LanguageItem {
    public Language language;
    public String name;

    /**
     * SP is not added, so the list has five entries while the enum has six values.
     */
    @Keep
    public static List<LanguageItem> buildLanguageItem() {
        List<LanguageItem> languageItems = new ArrayList<>();
        LanguageItem languageZH = new LanguageItem();
        languageZH.language = Language.ZH;
        languageZH.name = "中文（含方言）";
        LanguageItem languageEN = new LanguageItem();
        languageEN.language = Language.EN;
        languageEN.name = "英文";
        LanguageItem languageJA = new LanguageItem();
        languageJA.language = Language.JA;
        languageJA.name = "日语";
        LanguageItem languageKO = new LanguageItem();
        languageKO.language = Language.KO;
        languageKO.name = "韩语";
        LanguageItem languageYUE = new LanguageItem();
        languageYUE.language = Language.YUE;
        languageYUE.name = "粤语";
        // The order of these adds fixes the display order; index 0 is ZH.
        languageItems.add(languageZH);
        languageItems.add(languageEN);
        languageItems.add(languageJA);
        languageItems.add(languageKO);
        languageItems.add(languageYUE);
        return languageItems;
    }


    public enum Language {
        ZH,// Chinese
        EN,// English
        JA,// Japanese
        KO,// Korean
        YUE,// Cantonese
        SP// Spanish
    }
}
