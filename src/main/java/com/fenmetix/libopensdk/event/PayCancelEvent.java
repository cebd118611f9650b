package com.fenmetix.libopensdk.event;

/**
 * The player cancelled a payment; the detail names the pay platform.
 */
public class PayCancelEvent extends SuperSDKEvent {
    private final String detail;
    private String orderId;

    public PayCancelEvent(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
