package app.download2;

import com.cyneria.aivoice.App;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One WeChat API object for the app, made on first use (customer service chat).
 */
public final class WxApiHolder {
    public static final WxApiHolder INSTANCE = new WxApiHolder();

    public final IWXAPI api;

    private WxApiHolder() {
        // No app id, as for the pay request; the request itself names its target.
        api = WXAPIFactory.createWXAPI(App.context, null);
    }
}
