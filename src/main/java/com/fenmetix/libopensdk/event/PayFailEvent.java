/*
 * Failure record of a payment. The two-argument constructor sets the error code and message. The
 * no-argument constructor leaves every field null for the setters to fill.
 */
package com.fenmetix.libopensdk.event;

/**
 * A payment failed; the error code is the server's error_no.
 */
public class PayFailEvent extends SuperSDKEvent {
    private String type;
    private String detail;
    private String orderId;
    /**
     * Has no setter, so it is fixed at construction and stays null when the no-argument
     * constructor is used.
     */
    private String errorCode;
    private String errorMsg;

    public PayFailEvent() {
    }

    public PayFailEvent(String errorNo, String errorMsg) {
        this.errorCode = errorNo;
        this.errorMsg = errorMsg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Unlike errorCode, the message can still be replaced after the event is built.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
