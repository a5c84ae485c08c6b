package data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Choices of the real-time recognition picker (RecognizeDialog): the languages, and for each the
 * industries and the accents (locations) that LanguageSelectClickListener maps to an engine model.
 */
public final class LanguageOptions {
    /**
     * Filled by the first RecognizeDialog and shared by the later ones.
     */
    public static ArrayList<String> languages;

    private static final List<String> CHINESE_INDUSTRIES = Collections.unmodifiableList(Arrays.asList("通用", "教育", "医疗", "法律"));
    private static final List<String> ENGLISH_INDUSTRIES = Collections.unmodifiableList(Arrays.asList("通用", "教育", "游戏"));
    private static final List<String> GENERAL_INDUSTRIES = Collections.singletonList("通用");
    private static final List<String> CHINESE_LOCATIONS = Collections.unmodifiableList(Arrays.asList("普通话", "粤语", "其他方言"));
    private static final List<String> GENERAL_LOCATIONS = Collections.singletonList("标准");

    /**
     * Never empty: a language without special industries gets "通用" only.
     */
    public static List<String> industriesFor(String language) {
        if ("中文".equals(language)) {
            return CHINESE_INDUSTRIES;
        }
        if ("英语".equals(language)) {
            return ENGLISH_INDUSTRIES;
        }
        return GENERAL_INDUSTRIES;
    }

    /**
     * Never empty: only Chinese has accents; every other language gets "标准" only.
     */
    public static List<String> locationsFor(String language) {
        if ("中文".equals(language)) {
            return CHINESE_LOCATIONS;
        }
        return GENERAL_LOCATIONS;
    }
}
