/*
 * Requests a usage count from the server and hands the decoded number to a caller-supplied
 * consumer.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.AiCount;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;

import request.RequestParams;

import java.lang.reflect.Type;

import okhttp3.Response;

import com.google.gson.Gson;

public class AiUseManager {

    private static AiUseManager userManager;

    /**
     * Lazily created process-wide instance.
     */
    public static AiUseManager getInstance() {
        if (userManager == null) {
            userManager = new AiUseManager();
        }
        return userManager;
    }

    /**
     * The consumer gets 0 when the body is missing, the decrypted text is empty, or the parsed
     * data is absent, and getOaid_yet_num otherwise. A null consumer skips all decoding.
     */
    public void aiUse(Utils.Consumer<Integer> consumer) {
        RequestParams paramsUser = new RequestParams();
        HttpManager.getInstance().postTask("/api/ai/use", paramsUser, new PostCallback() {
            @Override
            public void onSuccess(Response aiBean) {
                if (consumer == null) {
                    return;
                }
                if (aiBean.body() == null) {
                    consumer.accept(0);
                } else {
                    String result = AesUtils.decrypt(ResponseData.getCodeString(aiBean), AesConstant.AES_KEY, AesConstant.AES_IV);
                    if (TextUtils.isEmpty(result)) {
                        consumer.accept(0);
                    } else {
                        // The anonymous TypeToken subclass keeps the generic HttpData<AiCount>
                        // type, so Gson can parse the nested data field.
                        Type type = new TypeToken<HttpData<AiCount>>() {
                        }.getType();
                        HttpData<AiCount> dataUser = (HttpData<AiCount>) new Gson().fromJson(result, type);
                        if (dataUser == null || dataUser.getData() == null) {
                            consumer.accept(0);
                        } else {
                            consumer.accept(dataUser.getData().getOaid_yet_num());
                        }
                    }
                }
            }

            // On a failed request the consumer is never called, so callers waiting on it receive
            // no value.
            @Override
            public void onFailed(String errorMsg) {

            }
        });
    }
}
