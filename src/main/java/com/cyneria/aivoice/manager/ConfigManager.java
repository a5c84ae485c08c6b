/*
 * Fetches the app-wide configuration from the server when loadConfig is called, stores it, and
 * announces the update with a CommonConfigUpdateEvent on the default EventBus. Storing new data
 * clears the memoized common, meal and VIP-equity sections, and the getters then read them lazily
 * from the latest data. When the data has a config section, its id becomes Keys.defaultKey and the
 * one-key login SDK is initialised with it.
 */
package com.cyneria.aivoice.manager;

import android.content.Context;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.common.CommonConfigData;
import com.cyneria.aivoice.api.data.common.ConfigData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.event.CommonConfigUpdateEvent;

import app.dispatch.LogUtils;

import request.RequestParams;

import app.download2.InitLogListener;
import app.download2.JsonUtils;
import app.download2.Keys;

import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager {

    private static ConfigManager configManager;

    private CommonConfigData commonConfigData;

    private CommonConfigData.Common common;
    private CommonConfigData.MealData mealData;
    /**
     * Public, but filled lazily by getVipEquityList; reading the field before that getter runs
     * gives null.
     */
    public List<CommonConfigData.VipEquity> vipEquityList;

    public static ConfigManager getInstance() {
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    public void loadConfig() {
        RequestParams params = new RequestParams();

        // Asynchronous; decryption and parsing run on OkHttp's callback thread. Request failures
        // are ignored, and only decrypt or parse errors are logged.
        HttpManager.getInstance().postTask("/api/common/config", params, new PostCallback() {
            @Override
            public void onSuccess(Response response) {
                if (response.body() == null) return;

                try {
                    String result = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                    if (TextUtils.isEmpty(result)) return;

                    ConfigData data = JsonUtils.fromJson(result, ConfigData.class);
                    if (data != null && data.getData() != null) {
                        ConfigManager.getInstance().setCommonConfigData(data.getData());

                        // Posted only after the data is stored, so subscribers that call the
                        // getters see the new values.
                        EventBus.getDefault().post(new CommonConfigUpdateEvent());
                    }
                } catch (Exception exception) {
                    LogUtils.error("loadConfig", "decrpt failed: ", exception);
                }
            }

            @Override
            public void onFailed(String msgCode) {

            }
        });
    }

    public void setCommonConfigData(CommonConfigData data) {
        commonConfigData = data;
        // Clears the memoized sections so the getters re-read them from the new data instead of
        // returning values from the previous config.
        common = null; mealData = null; vipEquityList = null;
        if (commonConfigData.getConfig() != null) {
            Keys.defaultKey = commonConfigData.getConfig().getCl_sy_id_android();

            Context context = App.context;

            OneKeyLoginManager.getInstance().setDebug(true);
            // Runs each time config is set with a config section, using the id just stored in
            // Keys.defaultKey.
            OneKeyLoginManager.getInstance().init(context, Keys.defaultKey, new InitLogListener());
        }
    }

    public CommonConfigData.Common getCommon() {
        // Memoizes on the first call after data is set; returns null until the config has loaded.
        if (commonConfigData != null && common == null) {
            common = commonConfigData.getCommon();
        }
        return common;
    }

    public CommonConfigData.MealData getMealData() {
        if (commonConfigData != null && mealData == null) {
            mealData = commonConfigData.getMeal();
        }
        return mealData;
    }

    public List<CommonConfigData.VipEquity> getVipEquityList() {
        if (commonConfigData != null && vipEquityList == null) {
            vipEquityList = commonConfigData.getVip_equity();
        }
        return vipEquityList;
    }
}
