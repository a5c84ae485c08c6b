/*
 * Loads the purchasable VIP packages for a meal id from the server and hands them to a consumer.
 * The POST is asynchronous, and the reply is AES-decrypted and parsed with Gson into a generic
 * HttpData wrapper. The consumer gets either the non-empty package list or an empty list, never
 * null. A lazily created shared instance is offered through getInstance.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.vip.VipItemData;
import com.cyneria.aivoice.api.data.vip.VipPackageEntity;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;

import request.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import com.google.gson.Gson;

public class VipManager {
    private static VipManager vipManager;

    public VipManager() {

    }

    public static VipManager getInstance() {
        if (vipManager == null) {
            vipManager = new VipManager();
        }
        return vipManager;
    }

    /**
     * With a null consumer the request still goes out, but its result is dropped.
     */
    public void loadVipPackage(int mealId, Utils.Consumer<List<VipItemData>> consumer) {
        RequestParams params = new RequestParams();
        params.put("meal_id", mealId);

        HttpManager.getInstance().postTask("/api/order/meal", params, new PostCallback() {
            @Override
            public void onSuccess(Response httpResponse) {
                if (consumer == null) {
                    return;
                }

                if (httpResponse.body() == null) {
                    consumer.accept(new ArrayList<>());
                    return;
                }


                try {
                    String content = ResponseData.getCodeString(httpResponse);
                    String decrypt = AesUtils.decrypt(content, AesConstant.AES_KEY, AesConstant.AES_IV);
                    if (!TextUtils.isEmpty(decrypt)) {
                        // The TypeToken keeps the generic argument VipPackageEntity at runtime,
                        // which a plain class literal would lose to erasure.
                        Type type = new TypeToken<HttpData<VipPackageEntity>>() {
                        }.getType();
                        HttpData<VipPackageEntity> httpData = new Gson().fromJson(decrypt, type);

                        // A missing wrapper, data object or list, or an empty list, all reach the
                        // consumer as an empty list, so callers only test isEmpty.
                        if (httpData == null || httpData.getData() == null || httpData.getData().getVipItemDataList() == null || httpData.getData().getVipItemDataList().isEmpty()) {
                            consumer.accept(new ArrayList<>());
                            return;
                        }

                        consumer.accept(httpData.getData().getVipItemDataList());
                        return;
                    } else {
                        consumer.accept(new ArrayList<>());
                    }
                } catch (Exception e) {
                    // Decrypt and parse failures are logged and reported as an empty list, the
                    // same as having no packages.
                    consumer.accept(new ArrayList<>());
                    Log.e("initTemplateData", "decrpt failed: " + e);
                }
            }

            @Override
            public void onFailed(String err) {
                if (consumer == null) {
                    return;
                }
                consumer.accept(new ArrayList<>());
            }
        });
    }
}
