package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (billing is not rebuilt here): there is no Alipay cashier, so no
 * payment is ever taken. payV2 answers as when the payer leaves the cashier unpaid: resultStatus
 * 6001, and prints one line.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        System.out.println("alipay payV2 " + orderInfo + " -> 6001 (unpaid)");
        return result;
    }
}
