/*
 * Mutable statistics record of one pay step, filled through setters; every field is a String that
 * stays null until it is set.
 */
package com.fenmetix.libopensdk.event;

/**
 * A pay step reported to statistics.
 */
public class PayResultEvent extends SuperSDKEvent {
    private String type;
    private String detail;
    /**
     * orderId and cpOrderId are separate values; OpenSDKOrderInfo carries only the game's
     * cpOrderId, so orderId is set from elsewhere.
     */
    private String orderId;
    private String cpOrderId;
    private String uid;
    /**
     * Only failure text is kept here, with no code field, unlike PayFailEvent, which holds both a
     * code and a message.
     */
    private String failInfo;
    private String version;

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

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
