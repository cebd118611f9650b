/*
 * Copies the game's pay request into a flat map under the server's field names, skipping every
 * value that is null.
 */
package com.fenmetix.libsupersdk.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The order to create on the SuperSDK server, from the game's pay request.
 */
public class PaymentData {

    private final Map<String, String> data = new HashMap<>();

    /**
     * Some keys differ from the getters: currency goes to currency_type and productDesc to
     * payment_desc.
     */
    public PaymentData(SSDKPayInfo info) {
        put("supersdk_uid", info.getUid());
        put("product_id", info.getProductId());
        put("product_count", info.getProductCount());
        put("product_name", info.getProductName());
        put("game_uid", info.getGameUid());
        put("server_id", info.getServerId());
        put("order_amount", info.getOrderAmount());
        put("role_id", info.getRoleId());
        put("role_name", info.getRoleName());
        put("role_grade", info.getRoleGrade());
        put("role_balance", info.getRoleBalance());
        put("app_data", info.getAppData());
        put("cp_order_id", info.getCpOrderId());
        put("notice_url", info.getNoticeUrl());
        put("payment_type", info.getPaymentType());
        put("currency_type", info.getCurrency());
        put("cp_payment_sign", info.getCpPaymentSign());
        put("pay_gift_id", info.getPayGiftId());
        put("payment_desc", info.getProductDesc());
        put("server_order_id", info.getServerOrderId());
        put("ticket", info.getTicket());
    }

    /**
     * A null value leaves the key out rather than mapping it to null; an empty string is still
     * put.
     */
    private void put(String key, String value) {
        if (value != null) {
            data.put(key, value);
        }
    }

    /**
     * Replaces the uid taken from the request; null keeps the old one.
     */
    public void setSuperSDKUid(String superSDKUid) {
        put("supersdk_uid", superSDKUid);
    }

    /**
     * The live map, not a copy.
     */
    public Map<String, String> getData() {
        return data;
    }
}
