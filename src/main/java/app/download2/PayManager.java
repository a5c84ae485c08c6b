/*
 * Creates a payment order on the server, hands it to the chosen payment SDK, and turns the payment
 * result into toasts, finish callbacks and EventBus events. createOrderAndPay posts the order
 * request and decrypts the response body with the AES key and IV. It then parses the result as
 * HttpData<OrderEntity> and starts the payment on a new thread. Results that reach resultHandler
 * on the main looper as what == 1 notify every PayFinishListener and post a success, cancel or
 * fail event. The single INSTANCE holds the listener list that both paths use.
 */
package app.download2;

import app.dispatch.AlipayTask;
import app.task.UiRunnable;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.api.PostCallback;
import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.data.ResponseData;
import com.cyneria.aivoice.api.encrypt.AesUtils;
import com.cyneria.aivoice.api.encrypt.AesConstant;
import com.cyneria.aivoice.bean.event.PayCancelEvent;
import com.cyneria.aivoice.bean.event.PayFailEvent;
import com.cyneria.aivoice.bean.event.PaySuccessEvent;
import com.cyneria.aivoice.bean.pay.OrderEntity;
import com.cyneria.aivoice.bean.pay.PayResult;
import com.cyneria.aivoice.manager.HttpManager;

import request.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public final class PayManager {
    public static final PayManager INSTANCE = new PayManager();
    /**
     * Listeners are called after any payment result and when the order request itself fails;
     * nothing in this class removes them.
     */
    public final ArrayList listeners = new ArrayList();
    @SuppressLint("HandlerLeak")
    public final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 1) {
                PayResult payResult = new PayResult((Map) msg.obj);
                String result = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // "9000" means the payment went through, "6001" that it was cancelled
                if (TextUtils.equals(resultStatus, "9000")) {
                    // Listeners run before the event is posted, in both the success branch and the
                    // non-success branch.
                    for (PayFinishListener payFinishListener : (ArrayList<PayFinishListener>) PayManager.this.listeners) {
                        payFinishListener.onFinished();
                    }
                    EventBus.getDefault().post(new PaySuccessEvent());
                } else {
                    for (PayFinishListener payFinishListener : (ArrayList<PayFinishListener>) PayManager.this.listeners) {
                        payFinishListener.onFinished();
                    }
                    if ("6001".equals(resultStatus)) {
                        ToastUtils.showShort("取消支付");
                        EventBus.getDefault().post(new PayCancelEvent());
                    } else {
                        // Any status other than the two known ones is shown with the result text
                        // appended and posted as a fail event.
                        ToastUtils.showShort("支付失败" + result);
                        EventBus.getDefault().post(new PayFailEvent());
                    }
                }
            }
        }
    };

    public interface PayFinishListener {
        void onFinished();
    }

    /**
     * type, payType and dataId are sent as the request fields type, pay_type and data_id; payType
     * also chooses the payment path below.
     */
    public final void createOrderAndPay(BaseActivity activity, int type, final int payType, int dataId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("data_id", dataId);
        requestParams.put("type", type);
        requestParams.put("pay_type", payType);
        HttpManager.getInstance().postTask("/api/order/create", requestParams, new PostCallback() {
            @Override // com.cyneria.aivoice.api.PostCallback
            public final void onFailed(String error) {
                ToastUtils.showShort("创建订单失败");
                for (PayFinishListener payFinishListener : (ArrayList<PayFinishListener>) PayManager.this.listeners) {
                    payFinishListener.onFinished();
                }
            }

            @Override // com.cyneria.aivoice.api.PostCallback
            public final void onSuccess(okhttp3.Response response) {
                if (response.body() == null) {
                    ToastUtils.showShort("创建订单失败");
                    return;
                }
                // The body's code string is decrypted before parsing; a null or empty decrypted
                // result stops here with a toast.
                String codeString = ResponseData.getCodeString(response);
                String decrypt = AesUtils.decrypt(codeString, AesConstant.AES_KEY, AesConstant.AES_IV);
                if (TextUtils.isEmpty(decrypt)) {
                    ToastUtils.showShort("创建订单失败");
                    return;
                }
                Type orderType = new OrderTypeToken().getType();
                Gson parser = new Gson();
                HttpData httpData = (HttpData) parser.fromJson(decrypt, orderType);
                // A missing body, an empty decryption, a null parse or an order without data each
                // end with the same toast and start no payment.
                if (httpData == null || httpData.getData() == null) {
                    ToastUtils.showShort("创建订单失败");
                    return;
                }
                OrderEntity orderEntity = (OrderEntity) httpData.getData();
                PayManager payManager = PayManager.this;
                BaseActivity hostActivity = activity;
                // pay type 1 goes through Alipay, anything else through WeChat
                if (payType == 1) {
                    // AlipayTask receives this manager, the activity and the order, and runs on a
                    // new thread rather than the callback's thread.
                    new Thread(new AlipayTask(payManager, hostActivity, orderEntity, 1)).start();
                } else {
                    // The app id from the order's WeChat pay data is registered with a fresh API
                    // instance before UiRunnable is started with both.
                    OrderEntity.WxPay wxPay = orderEntity.getPayData().getWxPay();
                    IWXAPI createWXAPI = WXAPIFactory.createWXAPI(hostActivity, null);
                    createWXAPI.registerApp(wxPay.getAppid());
                    new Thread(new UiRunnable(7, wxPay, createWXAPI)).start();
                }
            }
        });
    }
}
