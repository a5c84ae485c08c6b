package com.cyneria.aivoice.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.umeng.commonsdk.utils.UMUtils;
import com.cyneria.aivoice.App;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.EncryptUtil;
import com.cyneria.aivoice.manager.UserManager;

import e1.e_2;

import ja.b_2;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

import kb.a0_2;
import kb.p_2;
import kb.r_2;
import kb.s_2;
import kb.t_2;
import kb.y_2;

import ob.f_2;

public class ApiBaseParamsInterept implements t_2 {


    private static final String TAG = "ApiBaseParamsInterept";
    private boolean isAddCommonParams;


    public ApiBaseParamsInterept(boolean isAddCommonParams) {
        this.isAddCommonParams = isAddCommonParams;
    }

    private e_2 genBaseParams(e_2 params) {
        if (params == null) {
            params = new e_2();
        }
        params.g("android", "platform");
        params.g(UMUtils.getChannel(App.context), "channel");

        String versionName;
        Context context = App.context;

        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();
        }

        params.g(versionName, "version");
        params.g(b_2.a, "oaid");
        params.g(UserManager.getInstance().getLoginInfo()==null?"":UserManager.getInstance().getLoginInfo().token, "token");
        params.g("", "invite_user_id");
        params.g(App.context.getPackageName(), "package_name");
        return params;
    }

    @Override
    public a0_2 intercept(t_2.a_2 chain) {
        f_2 realInterceptorChain = (f_2) chain;


        //原始的参数
        y_2 httpRequest = realInterceptorChain.f;


        y_2.a_2 builder = new y_2.a_2(httpRequest);
        e_2 params = new e_2();
        boolean canInjectIntoBody = httpRequest.d instanceof p_2;

        if (canInjectIntoBody) {
            p_2 formBody = (p_2) httpRequest.d;
            for (int i =0; i< formBody.a.size(); i++) {
                String name = URLDecoder.decode(formBody.a.get(i));
                String value = URLDecoder.decode(formBody.b.get(i));
                params.g(value, name);
            }
        }

        e_2 requestParams = genBaseParams(params);


        /**
         * 参数加密
         */


        ArrayList<String> names1=new ArrayList<>();
        ArrayList<String> values1=new ArrayList<>();
        try {
            String jsonStr = requestParams.b();
            String keyStr = "YOUR_AES_KEY";
            String ivStr = "YOUR_AES_IV";

            String aesString = AesUtils.encrypt(jsonStr, keyStr, ivStr);
            if (aesString == null) {
                throw new NullPointerException("value == null");
            }
            // 自定义表单内容
            names1.add(s_2.c("code", null));
            values1.add(s_2.c(aesString, null));
        }catch (Exception e){
            Log.e(TAG, "intercept: "+e.toString() );
        }

        if (isAddCommonParams) {
            p_2 formBody = new p_2(names1, values1);
            // 将表单内容加入原始请求的请求体重
            builder.c(httpRequest.b, formBody);
        }

        //移除原有的User-Agent

        builder.d("User-Agent");

        String userAgent="Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; WOW64; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; .NET4.0C; .NET4.0E)";
        r_2.a_2 headers = builder.c;
        r_2.a_2.b("User-Agent", userAgent);
        headers.a("User-Agent", userAgent);

        // 将原始请求再次转发
        return realInterceptorChain.a( builder.a());
    }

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
