/*
 * Supplies language choices for translation as pairs of a two-letter language code and a display
 * name. There are two fixed lists: a short default one and a full one.
 */
package com.cyneria.aivoice.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

public class TranslateLanguage {
    /**
     * Two-letter code such as "zh"; name is the label shown for it.
     */
    public String language;
    public String name;

    /**
     * Default list: zh, then en. Every call creates new objects, so callers may change them
     * without affecting other lists.
     */
    @Keep
    public static List<TranslateLanguage> buildDefaultLanguage() {
        List<TranslateLanguage> list = new ArrayList<>();

        TranslateLanguage zh = new TranslateLanguage();
        zh.language = "zh";
        zh.name = "中文";
        TranslateLanguage en = new TranslateLanguage();
        en.language = "en";
        en.name = "英语";

        list.add(zh);
        list.add(en);
        return list;
    }

    /**
     * Full list of twelve codes, in display order zh, en, ja, ko, es, th, vi, id, fr, de, pt, ar.
     * Its zh and en are separate objects from those in the default list, and no equals is defined
     * here. Matching across the two lists must therefore compare the language field, not the
     * objects.
     */
    @Keep
    public static List<TranslateLanguage> buildLanguageItem() {
        List<TranslateLanguage> list = new ArrayList<>();

        TranslateLanguage zh = new TranslateLanguage();
        zh.language = "zh";
        zh.name = "中文";
        TranslateLanguage en = new TranslateLanguage();
        en.language = "en";
        en.name = "英语";
        TranslateLanguage ja = new TranslateLanguage();
        ja.language = "ja";
        ja.name = "日语";
        TranslateLanguage ko = new TranslateLanguage();
        ko.language = "ko";
        ko.name = "韩语";
        TranslateLanguage es = new TranslateLanguage();
        es.language = "es";
        es.name = "西班牙语";
        TranslateLanguage th = new TranslateLanguage();
        th.language = "th";
        th.name = "泰语";
        TranslateLanguage vi = new TranslateLanguage();
        vi.language = "vi";
        vi.name = "越南语";
        TranslateLanguage id = new TranslateLanguage();
        id.language = "id";
        id.name = "印尼语";
        TranslateLanguage fr = new TranslateLanguage();
        fr.language = "fr";
        fr.name = "法语";
        TranslateLanguage de = new TranslateLanguage();
        de.language = "de";
        de.name = "德语";
        TranslateLanguage pt = new TranslateLanguage();
        pt.language = "pt";
        pt.name = "葡萄牙语";
        TranslateLanguage ar = new TranslateLanguage();
        ar.language = "ar";
        ar.name = "阿拉伯语";

        list.add(zh);
        list.add(en);
        list.add(ja);
        list.add(ko);
        list.add(es);
        list.add(th);
        list.add(vi);
        list.add(id);
        list.add(fr);
        list.add(de);
        list.add(pt);
        list.add(ar);

        return list;
    }
}
