package com.cyneria.aivoice;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.SpanUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.data.user.LoginData;
import com.cyneria.aivoice.api.data.user.LoginInfo;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.bean.event.LoginEvent;
import com.cyneria.aivoice.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

import app.dispatch.LogUtils;
import app.download2.JsonUtils;
import app.download2.PhoneInfoListener;
import app.download2.ToastUtils2;
import app.listeners.ActivityCallbackAdapter;
import app.listeners.LoginAgreementListener;
import app.listeners.LoginClickListener;
import app.listeners.LoginCloseClickListener;
import app.ui.binding.ActivityLoginBinding;
import okhttp3.Response;

/**
 * Login: carrier one-key login with the masked number of this phone, or WeChat login. Both need
 * the agreement box checked. The carrier's own agreement is added to the agreement text once the
 * number is known.
 */
public class LoginActivity extends BaseActivity {

    public static final String USER_AGREEMENT_URL = "http://www.app-site.example/policy/user_agreement.html";
    public static final String PRIVACY_URL = "http://www.app-site.example/policy/privacy.html";

    public ActivityLoginBinding binding;

    /**
     * An agreement named in the agreement text: the page title and its address.
     */
    public static class AgreementInfo {
        public final String title;
        public final String url;

        public AgreementInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        ActivityLoginBinding loginBinding = null;
        int id;
        lookup:
        {
            id = R.id.btn_back;
            ImageView btnBack = (ImageView) ViewBindings.findChildViewById(root, id);
            if (btnBack == null) {
                break lookup;
            }
            id = R.id.btn_login;
            TextView btnLogin = (TextView) ViewBindings.findChildViewById(root, id);
            if (btnLogin == null) {
                break lookup;
            }
            id = R.id.btn_wechat;
            LinearLayout btnWechat = (LinearLayout) ViewBindings.findChildViewById(root, id);
            if (btnWechat == null) {
                break lookup;
            }
            id = R.id.cb_agreement;
            CheckBox cbAgreement = (CheckBox) ViewBindings.findChildViewById(root, id);
            if (cbAgreement == null) {
                break lookup;
            }
            id = R.id.tv_agreement;
            TextView tvAgreement = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvAgreement == null) {
                break lookup;
            }
            id = R.id.tv_phone;
            TextView tvPhone = (TextView) ViewBindings.findChildViewById(root, id);
            if (tvPhone == null) {
                break lookup;
            }
            loginBinding = new ActivityLoginBinding((FrameLayout) root, btnBack, tvPhone, btnLogin, btnWechat,
                    cbAgreement, tvAgreement);
        }
        if (loginBinding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        binding = loginBinding;
        setContentView(root);

        // Links in the agreement text are tappable; colour 0 shows no highlight on tap.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAgreement.setHighlightColor(0);
        getAgreementBuilder().create();

        binding.btnBack.setOnClickListener(new LoginCloseClickListener(this));
        // 本机号码一键登录
        binding.btnLogin.setOnClickListener(new LoginClickListener(this));
        // 微信登录
        binding.btnWechat.setOnClickListener(new LoginAgreementListener(this));

        // The masked number and the carrier agreement arrive in ActivityCallbackAdapter.accept.
        binding.phoneText.setText("正在识别中...");
        OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoListener(new ActivityCallbackAdapter(this)));
    }

    /**
     * A new builder over the agreement text holding the user agreement and privacy policy links;
     * the caller may append more and then calls create(), which shows the text.
     */
    public SpanUtils getAgreementBuilder() {
        SpanUtils builder = SpanUtils.with(binding.tvAgreement);
        builder.append("我已阅读并同意");
        builder.append("《用户协议》");
        builder.setClickSpan(new WebLinkSpan(this, new AgreementInfo("用户协议", USER_AGREEMENT_URL)));
        builder.append("和");
        builder.append("《隐私政策》");
        builder.setClickSpan(new WebLinkSpan(this, new AgreementInfo("隐私政策", PRIVACY_URL)));
        return builder;
    }

    /**
     * Answer of /api/user/login (one-key or WeChat): the login is kept and saved, the pages
     * showing the user are told, and the screen closes. Runs on the network thread.
     */
    public static void handleLoginResult(LoginActivity activity, Response response) {
        LoginInfo loginInfo = null;
        try {
            if (response.body() != null) {
                String json = AesUtils.decrypt(ResponseData.getCodeString(response), AesConstant.AES_KEY, AesConstant.AES_IV);
                if (!TextUtils.isEmpty(json)) {
                    LoginData loginData = JsonUtils.fromJson(json, LoginData.class);
                    if (loginData != null) {
                        loginInfo = loginData.getData();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error("handleLoginResult", "decrypt failed: ", e);
        }
        if (loginInfo == null) {
            ToastUtils2.show2("登录失败");
            return;
        }
        UserManager.getInstance().setLoginInfo(loginInfo);
        UserManager.getInstance().saveLoginInfo();
        EventBus.getDefault().postSticky(new LoginEvent());
        ToastUtils2.show2("登录成功");
        activity.runOnUiThread(activity::finish);
    }
}
