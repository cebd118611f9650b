/*
 * Turns the key/value map decoded from a scanned pay code into an SSDKPayInfo and passes it to
 * SuperSDK.pay. The map keys follow the scanned code's field names; for example, supersdk_uid
 * fills the uid and currency_type fills the currency.
 */
package com.fenmetix.qrcodescan.domain.interactor.impl;

import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.model.SSDKPayInfo;
import com.fenmetix.qrcodescan.domain.interactor.Callback;
import com.fenmetix.qrcodescan.domain.interactor.PayInteraction;

import java.util.Map;

public class PayInteractionImpl implements PayInteraction {

    private Callback callback;

    public PayInteractionImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void pay(Map<String, String> map) {
        SSDKPayInfo payInfo = new SSDKPayInfo();
        // Required fields are copied as they are, so a missing key gives null from map.get.
        payInfo.setProductId(map.get("product_id"));
        payInfo.setProductCount(map.get("product_count"));
        payInfo.setProductName(map.get("product_name"));
        payInfo.setGameUid(map.get("game_uid"));
        payInfo.setServerId(map.get("server_id"));
        payInfo.setOrderAmount(map.get("order_amount"));
        payInfo.setRoleId(map.get("role_id"));
        payInfo.setRoleName(map.get("role_name"));
        payInfo.setRoleGrade(map.get("role_grade"));
        payInfo.setRoleBalance(map.get("role_balance"));
        payInfo.setUid(map.get("supersdk_uid"));
        payInfo.setTicket(map.get("ticket"));
        payInfo.setAppData(map.get("app_data"));

        // Optional fields are set only when their key is present, so a missing one leaves whatever
        // SSDKPayInfo already holds.
        if (map.containsKey("cp_order_id")) {
            payInfo.setCpOrderId(map.get("cp_order_id"));
        }
        if (map.containsKey("notice_url")) {
            payInfo.setNoticeUrl(map.get("notice_url"));
        }
        if (map.containsKey("payment_type")) {
            payInfo.setPaymentType(map.get("payment_type"));
        }
        if (map.containsKey("currency_type")) {
            payInfo.setCurrency(map.get("currency_type"));
        }
        SuperSDK.pay(payInfo);
    }
}
