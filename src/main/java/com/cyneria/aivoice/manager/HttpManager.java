/*
 * Sends form-encoded POST requests to HOST_URL plus a path through one OkHttp client, with its
 * interceptor added once at construction. postTask enqueues the call and reports back through
 * PostCallback, while postTaskSyn blocks and returns the raw Response, or null on an I/O error.
 * Both turn each parameter into a string form field and send null or empty values as empty
 * strings.
 */
package com.cyneria.aivoice.manager;

import android.text.TextUtils;

import com.cyneria.aivoice.App;
import com.cyneria.aivoice.R;
import com.cyneria.aivoice.api.ApiBaseParamsInterept;
import com.cyneria.aivoice.api.PostCallback;

import request.RequestParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * Read from resources once when the class loads, so App.context must be set before the first
     * use.
     */
    public static String HOST_URL = App.context.getString(R.string.api_host);

    private final OkHttpClient client;

    private static HttpManager httpManager;

    private HttpManager() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ApiBaseParamsInterept interceptor = new ApiBaseParamsInterept(true);
        builder.addInterceptor(interceptor);

        client = builder.build();
    }

    public static HttpManager getInstance() {
        if (httpManager == null) {
            httpManager = new HttpManager();
        }
        return httpManager;
    }

    /**
     * 普通异步Post
     * @param url               链接
     * @param params            参数
     * @param postCallback      回调
     */
    public void postTask(String url, RequestParams params, PostCallback postCallback) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<?, ?> entry : params.entrySet()) {
            String key = (String) entry.getKey();
            // Values go through toString, so a number such as 1024 is sent as "1024" and a null
            // value as an empty field.
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            if (key == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");
            formBuilder.add(key, value);
        }
        FormBody formRequestBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(HOST_URL + url);
        requestBuilder.method("POST", formRequestBody);
        Request request = requestBuilder.build();

        Call call = client.newCall(request);
        // Callbacks run on OkHttp's dispatcher thread, so PostCallback code must switch to the
        // main thread itself for UI work.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace(); //处理失败
                if (postCallback != null) postCallback.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status passes the HTTP message to onFailed. A successful reply without
                // a body calls neither callback.
                if (!response.isSuccessful()) {
                    if (postCallback != null) postCallback.onFailed(response.message());
                    return;
                }
                if (postCallback != null && response.body() != null) postCallback.onSuccess(response);
            }
        });
    }

    /**
     * Blocks, so it cannot run on Android's main thread. The returned Response is not closed here,
     * so callers own its body.
     */
    public Response postTaskSyn(String url, RequestParams params) {
        FormBody.Builder formBuilder = new FormBody.Builder();

        for (Map.Entry<?, ?> entry : params.entrySet()) {
            String key = (String) entry.getKey();
            String value = entry.getValue() == null ? "" : entry.getValue().toString();
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            if (key == null) throw new NullPointerException("name == null");
            if (value == null) throw new NullPointerException("value == null");
            formBuilder.add(key, value);
        }
        FormBody formRequestBody = formBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(HOST_URL + url);
        requestBuilder.method("POST", formRequestBody);
        Request request = requestBuilder.build();

        try {
            Call call = client.newCall(request);
            Response response = call.execute();
            return response;
        } catch (IOException e) {
            // An I/O failure becomes null, which callers check or pass on.
            return null;
        }
    }

}
