/*
 * Defines the storage directories under App.rootDir where each feature writes its files, and maps
 * a result URL to a local path for its JSON file. The constants are computed once at class
 * initialisation. App.rootDir must therefore be set before first use, and later changes to it are
 * not picked up.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.cyneria.aivoice.App;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SavePathManager {
    public static final String FORMAT_DIR = App.rootDir + "/my_files/format/";
    public static final String IMPORT_DIR = App.rootDir + "/my_files/import/";
    public static final String DENOISE_DIR = App.rootDir + "/my_files/denoise/";
    public static final String RECORDING_DIR = App.rootDir + "/my_files/recording/";
    public static final String EDIT_DIR = App.rootDir + "/my_files/speech_edit/";
    public static final String TRIM_DIR = App.rootDir + "/my_files/trims/";
    public static final String TTS_DIR = App.rootDir + "/my_files/tts/";
    public static final String SPEECH_ITEM_CACHE_DIR = App.rootDir + "/speech_edit/";
    public static final String TMP_FILE_DIR = App.rootDir + "/my_tmp_file/";
    public static final String EXTRACT_FROM_VIDEO_DIR = App.rootDir + "/extract_audios/";
    public static final String LINK_EXTRACT_DIR = App.rootDir + "/link_extract/";
    public static final String DENOISE_RESULT_DIR = App.rootDir + "/denoise_result/";
    public static final String SEPARATE_RESULT_DIR = App.rootDir + "/separate_result/";

    /**
     * Unlike the other directories this one has no trailing slash, so a separator must be added
     * before a file name.
     */
    public static final String AI_VOICE_THUMB_DIR = App.rootDir + "/ai_voice/thumb";

    public static final String PARAFORMER_JSON_DIR = App.rootDir + "/paraformer/";

    public static final String MUSIC_SAVE_DIR = App.rootDir + "/music/";

    public static final String MIX_SAVE_DIR = App.rootDir + "/my_files/mix/";

    public static String getParaformerJsonPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Takes the last path segment ending in .json and allows a query string after it. For a
        // URL ending in /out/res.json?sig=1, group 1 is res.json and the result is
        // PARAFORMER_JSON_DIR plus res.json. A URL whose last segment has no .json yields null.
        Pattern fileNamePattern = Pattern.compile("([^/]+\\.json)(\\?[^/]+)?$");
        Matcher matcher = fileNamePattern.matcher(url);
        if (matcher.find()) {
            String fileName = matcher.group(1);
            return PARAFORMER_JSON_DIR + fileName;
        }
        return null;
    }
}
