package app.dispatch;

import android.os.Message;

import app.download2.PayManager;

import com.alipay.sdk.app.PayTask;
import com.cyneria.aivoice.BaseActivity;
import com.cyneria.aivoice.bean.pay.OrderEntity;

import java.util.Map;

/**
 * Runs Alipay's payV2 with the order string (blocking, so on its own thread) and hands the result
 * map to PayManager.resultHandler as a message with the given what.
 */
public final class AlipayTask implements Runnable {
    public final PayManager payManager;
    public final BaseActivity activity;
    public final OrderEntity orderEntity;
    public final int what;

    public AlipayTask(PayManager payManager, BaseActivity activity, OrderEntity orderEntity, int what) {
        this.payManager = payManager;
        this.activity = activity;
        this.orderEntity = orderEntity;
        this.what = what;
    }

    @Override
    public final void run() {
        PayTask payTask = new PayTask(activity);
        Map<String, String> result = payTask.payV2(orderEntity.getPayData().getAliPay().getBody(), true);
        Message msg = new Message();
        msg.what = what;
        msg.obj = result;
        payManager.resultHandler.sendMessage(msg);
    }
}
