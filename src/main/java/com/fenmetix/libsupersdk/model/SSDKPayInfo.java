/*
 * Plain holder for the values a game passes with a pay request. Every value is kept as a string,
 * and none is checked or parsed here. PaymentData reads them to build the order's fields.
 */
package com.fenmetix.libsupersdk.model;

/**
 * The game's pay request.
 */
public class SSDKPayInfo {

    /**
     * The SuperSDK uid; it becomes supersdk_uid in PaymentData, where setSuperSDKUid can replace
     * it.
     */
    private String uid;
    private String productId;
    /**
     * Count and amount are kept as text, in whatever form the game sends them.
     */
    private String productCount;
    private String productName;
    private String gameUid;
    /**
     * The order's own server_id, separate from DataManager's server id.
     */
    private String serverId;
    private String orderAmount;
    /**
     * The role fields go to role_id, role_name, role_grade and role_balance; each is optional and
     * left out when null.
     */
    private String roleId;
    private String roleName;
    private String roleGrade;
    private String roleBalance;
    /**
     * Passed through to app_data unchanged.
     */
    private String appData;
    /**
     * Starts as "" instead of null, so PaymentData sends cp_order_id even when the game never sets
     * it.
     */
    private String cpOrderId = "";
    private String noticeUrl;
    private String paymentType;
    /**
     * Sent to the server as currency_type.
     */
    private String currency;
    /**
     * Copied as cp_payment_sign; no signature is computed or checked here.
     */
    private String cpPaymentSign;
    /**
     * Stored as the text "false" by default, not as a boolean.
     */
    private String isYCWebPay = "false";
    private String yCWebPayUrl;
    private String payGiftId;
    /**
     * Sent to the server as payment_desc.
     */
    private String productDesc;
    private String serverOrderId;
    private String ticket;

    public String getUid() {
        return uid;
    }

    /**
     * Stored as given: an empty string still reaches PaymentData, while null leaves supersdk_uid
     * out.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getGameUid() {
        return gameUid;
    }

    public void setGameUid(String gameUid) {
        this.gameUid = gameUid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleGrade() {
        return roleGrade;
    }

    public void setRoleGrade(String roleGrade) {
        this.roleGrade = roleGrade;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getAppData() {
        return appData;
    }

    public void setAppData(String appData) {
        this.appData = appData;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    /**
     * Null is accepted, and it then removes cp_order_id from the order that PaymentData builds.
     */
    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCpPaymentSign() {
        return cpPaymentSign;
    }

    public void setCpPaymentSign(String cpPaymentSign) {
        this.cpPaymentSign = cpPaymentSign;
    }

    public String getIsYCWebPay() {
        return isYCWebPay;
    }

    /**
     * Any text is kept as given; nothing here checks that it reads "true" or "false".
     */
    public void setIsYCWebPay(String isYCWebPay) {
        this.isYCWebPay = isYCWebPay;
    }

    public String getYCWebPayUrl() {
        return yCWebPayUrl;
    }

    public void setYCWebPayUrl(String yCWebPayUrl) {
        this.yCWebPayUrl = yCWebPayUrl;
    }

    public String getPayGiftId() {
        return payGiftId;
    }

    public void setPayGiftId(String payGiftId) {
        this.payGiftId = payGiftId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getServerOrderId() {
        return serverOrderId;
    }

    public void setServerOrderId(String serverOrderId) {
        this.serverOrderId = serverOrderId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
