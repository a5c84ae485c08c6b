/*
 * Opens a customer-service chat through the API held in WxApiHolder, using the link from
 * ConfigManager's common config. It does this only when the installed app reports a supported API
 * level at or above the fixed minimum; otherwise it shows a toast asking the user to upgrade.
 */
package ui.dialog;

import android.view.View;

import com.cyneria.aivoice.manager.ConfigManager;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;

import app.download2.ToastUtils2;
import app.download2.WxApiHolder;

public final class CustomerServiceClickListener implements View.OnClickListener {

    public CustomerServiceClickListener() {}

    @Override
    public void onClick(View view) {
        WxApiHolder holder = WxApiHolder.INSTANCE;
        if (holder.api.getWXAppSupportAPI() >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "";
            req.url = ConfigManager.getInstance().getCommon().getKf_wx_link();
            holder.api.sendReq(req);
        } else {
            ToastUtils2.show2("当前版本微信不支持客服，请升级微信版本后再重试");
        }
    }
}
