/*
 * Holds the views of the login screen as public final fields, filled once by the constructor,
 * which does no lookup of its own.
 */
package app.ui.binding;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Views of activity_login: the masked phone number, one-key and WeChat login, and the agreement
 * check box with its text.
 */
public final class ActivityLoginBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView btnLogin;

    @NonNull
    public final LinearLayout btnWechat;

    @NonNull
    public final CheckBox agreementCheckBox;

    @NonNull
    public final TextView tvAgreement;

    public ActivityLoginBinding(@NonNull FrameLayout root, @NonNull ImageView btnBack, @NonNull TextView phoneText,
                                @NonNull TextView btnLogin, @NonNull LinearLayout btnWechat,
                                @NonNull CheckBox agreementCheckBox, @NonNull TextView tvAgreement) {
        this.root = root;
        this.btnBack = btnBack;
        this.phoneText = phoneText;
        this.btnLogin = btnLogin;
        this.btnWechat = btnWechat;
        this.agreementCheckBox = agreementCheckBox;
        this.tvAgreement = tvAgreement;
    }
}
