/*
 * Bean for the game's order. Implementing Serializable is what lets it travel as an intent extra,
 * and that also needs every field to be serializable, which holds for these Strings. Setters fill
 * the fields, and nothing here checks or converts them.
 */
package com.fenmetix.libopensdk.model;

import java.io.Serializable;

/**
 * The game's order handed to OpenSDK pay; it travels to PayActivity as an intent extra.
 */
public class OpenSDKOrderInfo implements Serializable {
    private String cpPrivateInfo;
    private String cpOrderId;
    private String notifyUrl;
    /**
     * The count and the amount are text, not numbers; callers parse them before any arithmetic,
     * and a null or non-numeric value makes that parse throw.
     */
    private String productCount;
    private String productId;
    private String productName;
    private String currency;
    private String orderAmount;
    /**
     * uid and cpUserId are separate fields, so one can be set while the other stays null.
     */
    private String uid;
    private String cpUserId;

    public String getCpPrivateInfo() {
        return cpPrivateInfo;
    }

    public void setCpPrivateInfo(String cpPrivateInfo) {
        this.cpPrivateInfo = cpPrivateInfo;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCpUserId() {
        return cpUserId;
    }

    public void setCpUserId(String cpUserId) {
        this.cpUserId = cpUserId;
    }
}
