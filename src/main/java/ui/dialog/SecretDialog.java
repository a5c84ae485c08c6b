/*
 * Builds a full-screen consent overlay that shows the privacy notice with agree and decline
 * buttons. The notice is assembled with SpanUtils so that the two bracketed document names carry
 * clickable spans. Both button listeners are given this dialog. A SecretClickListener can be
 * stored in listener through the setter.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.cyneria.aivoice.R;
import com.blankj.utilcode.util.SpanUtils;

public final class SecretDialog extends FrameLayout {

    /**
     * listener stays null until setSecretClickListener is called. The interface declares no
     * methods.
     */
    public SecretClickListener listener;

    public SecretDialog(@NonNull Context context) {
        super(context, null);
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_secret, this);
        int id = R.id.btn_no;
        // The view is kept as a plain View because only a click listener is attached to it.
        final View no = (TextView) ViewBindings.findChildViewById(this, R.id.btn_no);
        if (no != null) {
            id = R.id.btn_ok;
            final View ok = (TextView) ViewBindings.findChildViewById(this, R.id.btn_ok);
            if (ok != null) {
                id = R.id.tv_content;
                final TextView content = (TextView) ViewBindings.findChildViewById(this, R.id.tv_content);
                if (content != null) {
                    id = R.id.tv_title;
                    // The title is only checked for presence; it is not kept.
                    if ((TextView) ViewBindings.findChildViewById(this, R.id.tv_title) != null) {
                        // Clickable so that taps on the backdrop stop at the overlay. Unlike the
                        // other overlays, it is not made focusable.
                        setClickable(true);
                        setBackgroundColor(0xaa212121);
                        // Agree and decline each get their own listener bound to this dialog.
                        ok.setOnClickListener(new AgreePolicyClickListener(this));
                        no.setOnClickListener(new ExitClickListener(this));
                        // Keep each setClickSpan directly after its link word and before the closing
                        // bracket; reordering the appends changes which text each span follows.
                        final SpanUtils builder = SpanUtils.with(content);
                        builder.append("感谢您选择、使用金牌录音！为了给您提供更优质的录音和音频编辑服务，金牌录音将使用您的个人信息。请在使用前查看并同意");
                        builder.append("《");
                        builder.append("隐私政策");
                        // This span covers only the privacy-policy name appended just before it.
                        builder.setClickSpan(new PrivacyPolicySpan(this));
                        builder.append("》");
                        builder.append("和《");
                        builder.append("用户协议");
                        // Second link span, for the user-agreement name, using a different span
                        // class.
                        builder.setClickSpan(new PolicyLinkSpan(this));
                        builder.append("》");
                        builder.append("，此外，在首次安装金牌录音APP时，我们会询问是否授权以下权限:\n一、手机信息权限\n用于获取手机IMEI、OAID、AndroidID、MAC地址等用于统计软件状态和稳定性\n二、读取与写入手机存储权限\n用于图片或视频进行编辑及保存至手机。\n三、相机与录音权限\n用于拍摄功能。\n\n如您同意该隐私政策，请点击“同意并进入”开始使用我们的产品及服务。如您对本政策内容有任何疑问、意见或建议，您可以通过邮箱support@mail.example与我们联系。\n·您可以在我的页面访问、更正、删除您的个人信息并管理您的授权；\n·我们会采用业界领先的安全技术保护好您的个人信息。");
                        // create runs once, after the last append.
                        builder.create();
                        return;
                    }
                }
            }
        }
        // id names the first view whose lookup returned null.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setSecretClickListener(SecretClickListener o) {
        listener = o;
    }

    public interface SecretClickListener {
    }
}
