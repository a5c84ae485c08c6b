/*
 * Holds the signed-in user's LoginInfo in memory, derives isLogged and isVip from it, and persists
 * it to login_info.json through saveLoginInfo, loadCacheLoginInfo and deleteLoginCache. The login,
 * profile and logout methods only build request parameters and pass the caller's callback to
 * HttpManager. The caller must store any returned login data with setLoginInfo and save it. The
 * two quota queries move to a background thread, post to the same usage endpoint, then decrypt and
 * parse the reply. Each reports either two numbers or a single error callback.
 */
package com.cyneria.aivoice.manager;

import com.fasterxml.jackson.core.JsonProcessingException;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.LoginInfo;
import com.cyneria.aivoice.api.data.user.UseTimeData;
import com.cyneria.aivoice.api.data.user.UserInfo;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;

import request.RequestParams;

import app.thread.MainThreadPoster;

import app.download2.FileUtils;
import app.download2.JsonUtils;

import java.io.File;

import okhttp3.Response;

public class UserManager {

    private static UserManager userManager;
    public static final int TYPE_LOGIN_VISITOR = 0;
    public static final int TYPE_LOGIN_WECHAT = 1;
    public static final int TYPE_LOGIN_ONE_KEY = 6;

    private LoginInfo loginInfo;

    /**
     * Built during class initialisation, so App.context must be set before this class is first
     * used.
     */
    private static final String LOGIN_INFO_PATH = App.context.getFilesDir().getAbsolutePath() + "/login_info.json";

    public static UserManager getInstance() {
        if (userManager == null) {
            userManager = new UserManager();
        }
        return userManager;
    }

    /**
     * Filled by queryA2TRemain with the yet_duration and max_duration fields of the usage reply,
     * in that order.
     */
    public interface QueryA2VCb {
        void onQueryFinish(long d, long max);

        void onNetworkError();
    }

    /**
     * Filled by queryFreeTimes with the yet_num and max_num fields of the same usage reply.
     */
    public interface QueryFreeTimesCb {
        void onQueryFinish(int t, int max);

        void onNetworkError();
    }

    public UserManager() {

    }

    /**
     * The request is started from a background thread and the result arrives later through cb; a
     * null cb ignores it.
     */
    public void queryA2TRemain(QueryA2VCb cb) {
        MainThreadPoster.runInBackground(() -> requestA2TRemain(cb));
    }

    private void requestA2TRemain(QueryA2VCb cb) {
        RequestParams params = new RequestParams();
        HttpManager.getInstance().postTask("/api/ai/use", params, new PostCallback() {
            @Override
            public void onSuccess(Response httpResponse) {
                // onNetworkError is the single failure signal. Besides transport errors it covers
                // an empty body, a decrypt or parse failure and a reply without data.
                if (httpResponse.body() == null) {
                    if (cb != null) {
                        cb.onNetworkError();
                    }
                    return;
                }

                try {
                    UseTimeData timeData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(httpResponse), AesConstant.AES_KEY, AesConstant.AES_IV), UseTimeData.class);
                    if (timeData != null && timeData.getData() != null) {
                        if (cb != null) {
                            cb.onQueryFinish(timeData.getData().yet_duration, timeData.getData().max_duration);
                        }
                    } else {
                        if (cb != null) {
                            cb.onNetworkError();
                        }
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onNetworkError();
                    }
                }
            }

            @Override
            public void onFailed(String err) {
                if (cb != null) {
                    cb.onNetworkError();
                }
            }
        });
    }

    public void queryFreeTimes(QueryFreeTimesCb cb) {
        MainThreadPoster.runInBackground(() -> requestFreeTimes(cb));
    }

    /**
     * Same request and error handling as requestA2TRemain; the only difference is that it reads
     * the count fields instead of the duration fields.
     */
    private void requestFreeTimes(QueryFreeTimesCb cb) {
        RequestParams params = new RequestParams();
        HttpManager.getInstance().postTask("/api/ai/use", params, new PostCallback() {
            @Override
            public void onSuccess(Response httpResponse) {
                if (httpResponse.body() == null) {
                    if (cb != null) {
                        cb.onNetworkError();
                    }
                    return;
                }

                try {
                    UseTimeData timeData = JsonUtils.fromJson(AesUtils.decrypt(ResponseData.getCodeString(httpResponse), AesConstant.AES_KEY, AesConstant.AES_IV), UseTimeData.class);
                    if (timeData != null && timeData.getData() != null) {
                        if (cb != null) {
                            cb.onQueryFinish(timeData.getData().yet_num, timeData.getData().max_num);
                        }
                    } else {
                        if (cb != null) {
                            cb.onNetworkError();
                        }
                    }
                } catch (Exception e) {
                    if (cb != null) {
                        cb.onNetworkError();
                    }
                }
            }

            @Override
            public void onFailed(String err) {
                if (cb != null) {
                    cb.onNetworkError();
                }
            }
        });
    }


    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public boolean isLogged() {
        return loginInfo != null;
    }

    /**
     * Not being logged in, having no user info, or having a vip_status of zero or less all count
     * as not VIP.
     */
    public boolean isVip() {
        if (!isLogged()) {
            return false;
        }
        if (loginInfo.user_info == null) {
            return false;
        }

        return loginInfo.user_info.vip_status > 0;
    }

    /**
     * Ignored while no one is logged in, so user info cannot be set without login info.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (loginInfo != null) {
            loginInfo.user_info = userInfo;
        }
    }

    /**
     * Only the file is removed; the in-memory login stays until setLoginInfo(null).
     */
    public void deleteLoginCache() {
        FileUtils.deleteByPath(LOGIN_INFO_PATH);
    }

    /**
     * Overwrites the in-memory login with the parsed file, so an unparsable file leaves it null
     * and returns false.
     */
    public boolean loadCacheLoginInfo() {
        File file = new File(LOGIN_INFO_PATH);
        if (!file.exists()) {
            return false;
        }
        String content = FileUtils.readStringFromFile(LOGIN_INFO_PATH);
        loginInfo = JsonUtils.fromJson(content, LoginInfo.class);
        return loginInfo != null;
    }

    /**
     * Does nothing when no one is logged in. Clearing the login in memory therefore leaves the old
     * file in place until deleteLoginCache removes it.
     */
    public void saveLoginInfo() {
        if (this.loginInfo == null) {
            return;
        }

        try {
            String json = JsonUtils.toJson(loginInfo);
            FileUtils.writeStringToFile(LOGIN_INFO_PATH, json);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


    /**
     * The login response goes to callback untouched; nothing here updates loginInfo.
     */
    public void login(int type, String unionId, PostCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("unionid", unionId);
        HttpManager.getInstance().postTask("/api/user/login", params, callback);
    }

    public void thirdLogin(int type, String nickName, String avatar, String unionId, PostCallback callback) {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("nickname", nickName);
        params.put("avatar", avatar);
        params.put("unionid", unionId);
        HttpManager.getInstance().postTask("/api/user/login", params, callback);
    }

    /**
     * The refreshed user data comes back through callback and can be applied with setUserInfo.
     */
    public void updateUserInfo(String token, PostCallback callback) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        HttpManager.getInstance().postTask("/api/user/info", params, callback);
    }

    /**
     * The local login state and cache are left as they are; clearing them needs setLoginInfo and
     * deleteLoginCache.
     */
    public void loginOff(PostCallback callback) {
        RequestParams params = new RequestParams();
        HttpManager.getInstance().postTask("/api/user/logout", params, callback);
    }
}
