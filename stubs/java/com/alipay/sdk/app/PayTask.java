/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing answers unpaid. payV2
 * returns at once with resultStatus "6001" (the user cancelled), so the app takes its
 * pay-cancelled path; nothing is charged and no Alipay page opens.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
