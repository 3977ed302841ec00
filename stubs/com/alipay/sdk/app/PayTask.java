/*
 * Stand-in for Alipay's PayTask (the Alipay SDK is not served by a public registry, and the
 * payment service is not rebuilt). No payment can be made here, so every order answers unpaid:
 * resultStatus "4000" (order payment failed), never "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
