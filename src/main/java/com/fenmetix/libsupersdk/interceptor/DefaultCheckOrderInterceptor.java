/*
 * Turns the server's answer to an order check into the game's pay callback. The answer is wrapped
 * as PayInfo and then AppPayInfo, which share its data map. The kept order is dropped from
 * OrderManager only on success, and only when isNeedQueryOrder is true.
 */
package com.fenmetix.libsupersdk.interceptor;

import com.fenmetix.libsupersdk.asdk.PaySDKCallback;
import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.fenmetix.libsupersdk.manager.OrderManager;
import com.fenmetix.libsupersdk.model.AResData;
import com.fenmetix.libsupersdk.model.AppPayInfo;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.model.PayInfo;

/**
 * The order check's result: pay status SUCCESS gives the game PAY_SUCCESS and forgets the kept
 * order; any other answer gives PAY_FAIL.
 */
public class DefaultCheckOrderInterceptor implements Interceptor<AResData> {

    /**
     * When false, a confirmed order leaves OrderManager untouched.
     */
    private final boolean isNeedQueryOrder;
    private final String orderId;

    public DefaultCheckOrderInterceptor(boolean isNeedQueryOrder, String orderId) {
        this.isNeedQueryOrder = isNeedQueryOrder;
        this.orderId = orderId;
    }

    @Override
    public boolean intercept(AResData data) {
        PayInfo payInfo = new PayInfo(data);
        if (payInfo.isOk() && "SUCCESS".equals(new AppPayInfo(payInfo).getPayStatus())) {
            if (isNeedQueryOrder) {
                OrderManager.getInstance().deletePayInfoForOrderId(orderId);
            }
            PaySDKCallback.getInstance().paySuccess(payInfo);
        } else {
            // A good answer with another status gives, e.g., "pay status: FAIL", or "pay status:
            // null" when pay_status is missing. A failed answer passes its error_msg, which may be
            // null.
            String message = payInfo.isOk() ? "pay status: " + new AppPayInfo(payInfo).getPayStatus() : payInfo.getError();
            PaySDKCallback.getInstance().payFail(new ErrorInfo(ErrorAction.SDK_PAY_FAIL, message));
        }
        // Every answer, success or not, is reported here, so this is always true.
        return true;
    }
}
