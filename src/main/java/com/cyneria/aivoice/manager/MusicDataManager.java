/*
 * Fetches music categories, and the music templates of one category, from the server. Each uses
 * one blocking POST whose reply is AES-decrypted with the shared key and IV, then parsed from
 * JSON. Both loaders return the parsed list only when it is present and non-empty. In every other
 * case they return null, including a missing body or a decrypt or parse failure, which is logged.
 * A lazily created shared instance is offered through getInstance.
 */
package com.cyneria.aivoice.manager;

import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.music.MusicClass;
import com.cyneria.aivoice.api.data.music.MusicClassData;
import com.cyneria.aivoice.api.data.music.MusicTemplate;
import com.cyneria.aivoice.api.data.music.MusicTemplateData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;

import app.dispatch.LogUtils;

import request.RequestParams;

import app.download2.JsonUtils;

import java.util.List;

import okhttp3.Response;

public class MusicDataManager {

    private static MusicDataManager musicDataManager;

    public MusicDataManager() {

    }

    /**
     * audioClassId is sent as the type parameter, so it selects which category's templates come
     * back. An empty list from the server becomes null, so callers only need a null test.
     */
    public List<MusicTemplate> loadMusicTemplateList(int audioClassId) {
        RequestParams params = new RequestParams();
        params.put("type", audioClassId);
        Response httpResponse = HttpManager.getInstance().postTaskSyn("/api/ai/music", params);
        if (httpResponse.body() == null) {
            return null;
        }

        try {
            String content = ResponseData.getCodeString(httpResponse);
            MusicTemplateData templateData = JsonUtils.fromJson(AesUtils.decrypt(content, AesConstant.AES_KEY, AesConstant.AES_IV), MusicTemplateData.class);
            if (templateData != null && templateData.getMusicList() != null) {
                if (!templateData.getMusicList().isEmpty()) {
                    return templateData.getMusicList();
                }
            }
        } catch (Exception e) {
            LogUtils.error("loadVoiceData", "decrpt failed: ", e);
        }

        return null;
    }


    public List<MusicClass> loadMusicTypeList() {
        RequestParams params = new RequestParams();
        // Only the first page of ten categories is requested; categories past the tenth are not
        // fetched here.
        params.put("page", 1);
        params.put("page_size", 10);
        Response httpResponse = HttpManager.getInstance().postTaskSyn("/api/ai/musicType", params);
        if (httpResponse.body() == null) {
            return null;
        }

        try {
            String content = ResponseData.getCodeString(httpResponse);
            MusicClassData voiceData = JsonUtils.fromJson(AesUtils.decrypt(content, AesConstant.AES_KEY, AesConstant.AES_IV), MusicClassData.class);
            if (voiceData != null && voiceData.getMusicClassList() != null) {
                if (!voiceData.getMusicClassList().isEmpty()) {
                    return voiceData.getMusicClassList();
                }
            }
        } catch (Exception e) {
            LogUtils.error("loadVoiceData", "decrpt failed: ", e);
        }

        return null;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the public
     * constructor still allows separate instances.
     */
    public static MusicDataManager getInstance() {
        if (musicDataManager == null) {
            musicDataManager = new MusicDataManager();
        }
        return musicDataManager;
    }

}
