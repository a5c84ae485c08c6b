/*
 * OkHttp interceptor that rewrites each outgoing request. It reads the fields of a form body, adds
 * common client fields (platform, channel, app version, OAID, login token, package name), turns
 * the whole set into JSON and AES-encrypts it. When the constructor flag is set, the body is
 * replaced by a form with one field, "code", holding that ciphertext. The User-Agent header is
 * replaced in every case. A static helper builds an MD5 signature over sorted key-value pairs.
 */
package com.cyneria.aivoice.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.utils.UMUtils;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.EncryptUtil;
import com.cyneria.aivoice.manager.UserManager;

import request.RequestParams;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class ApiBaseParamsInterept implements Interceptor {


    private static final String TAG = "ApiBaseParamsInterept";
    /**
     * When false, the original body is sent unchanged and only the User-Agent header is replaced,
     * though the encryption step still runs.
     */
    private boolean isAddCommonParams;


    public ApiBaseParamsInterept(boolean isAddCommonParams) {
        this.isAddCommonParams = isAddCommonParams;
    }

    /**
     * Adds the common fields to params, creating it when null, and returns that same object; they
     * are put after the form's own fields, so a clash of names resolves as RequestParams.put
     * decides.
     */
    private RequestParams genBaseParams(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        params.put("platform", "android");
        params.put("channel", UMUtils.getChannel(App.context));

        String versionName;
        Context context = App.context;

        // If the package lookup fails, the version is sent as an empty string.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        }

        params.put("version", versionName);
        params.put("oaid", DeviceConfig.getOaid(App.context));
        // Logged-out users send an empty token.
        params.put("token", UserManager.getInstance().getLoginInfo()==null?"":UserManager.getInstance().getLoginInfo().token);
        params.put("invite_user_id", "");
        params.put("package_name", App.context.getPackageName());
        return params;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;


        //原始的参数
        Request httpRequest = realInterceptorChain.request();


        Request.Builder builder = httpRequest.newBuilder();
        RequestParams params = new RequestParams();
        // Only form-encoded bodies are read; for any other body, or none, the JSON holds just the
        // common fields.
        boolean canInjectIntoBody = httpRequest.body() instanceof FormBody;

        if (canInjectIntoBody) {
            FormBody formBody = (FormBody) httpRequest.body();
            for (int i =0; i< formBody.size(); i++) {
                // FormBody keeps names and values URL-encoded, so they are decoded to raw text
                // first, e.g. "a%20b" or "a+b" becomes "a b".
                String name = URLDecoder.decode(formBody.encodedName(i));
                String value = URLDecoder.decode(formBody.encodedValue(i));
                params.put(name, value);
            }
        }

        RequestParams requestParams = genBaseParams(params);


        /**
         * 参数加密
         */


        FormBody.Builder formBuilder = new FormBody.Builder();
        // Any failure in serialising or encrypting, including a null result, is only logged and
        // leaves the form with no "code" field.
        try {
            String jsonStr = requestParams.toJson();
            String aesString = AesUtils.encrypt(jsonStr, AesConstant.AES_KEY, AesConstant.AES_IV);
            if (aesString == null) {
                throw new NullPointerException("value == null");
            }
            // 自定义表单内容
            formBuilder.add("code", aesString);
        }catch (Exception e){
            Log.e(TAG, "intercept: "+e.toString() );
        }

        // The original method is kept, so a POST stays a POST while its body is swapped for the
        // encrypted form.
        if (isAddCommonParams) {
            FormBody formBody = formBuilder.build();
            // 将表单内容加入原始请求的请求体重
            builder.method(httpRequest.method(), formBody);
        }

        //移除原有的User-Agent

        builder.removeHeader("User-Agent");

        String userAgent="Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; .NET4.0E)";
        builder.addHeader("User-Agent", userAgent);

        // 将原始请求再次转发
        return realInterceptorChain.proceed( builder.build());
    }

    /**
     * Sorts the keys in natural string order, joins them as "key=value&" pairs, appends MD5_KEY
     * and hashes the result; e.g. {b=2, a=1} hashes "a=1&b=2&" followed by MD5_KEY.
     */
    private static String sign(Map<String, String> map) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> iterator = map.keySet().iterator();
        ArrayList<String> keys = new ArrayList<>();

        while(iterator.hasNext()) {
            String key = iterator.next();
            keys.add(key);
        }

        Collections.sort(keys, (o1, o2) -> {return o1.compareTo(o2);});

        for(int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            builder.append(String.format("%s=%s&", key, map.get(key)));
        }

        builder.append(AesConstant.MD5_KEY);
        return EncryptUtil.MD5(builder.toString());
    }
}
