package com.fenmetix.libopensdk.event;

import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;

/**
 * Asks the pay plugin of one pay type ("Alipay", "WeChat", "pay_activity", ...) to pay the order.
 */
public class PayEvent extends SuperSDKEvent {
    private OpenSDKOrderInfo orderInfo;
    private String payType = "";

    public OpenSDKOrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OpenSDKOrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
