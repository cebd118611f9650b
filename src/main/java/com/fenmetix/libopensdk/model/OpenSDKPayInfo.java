package com.fenmetix.libopensdk.model;

/**
 * The paid order as the game receives it.
 */
public class OpenSDKPayInfo {
    private final Object orderId;

    public OpenSDKPayInfo(Payment payment) {
        this.orderId = payment.getOrderId();
    }

    public Object getOrderId() {
        return orderId;
    }
}
