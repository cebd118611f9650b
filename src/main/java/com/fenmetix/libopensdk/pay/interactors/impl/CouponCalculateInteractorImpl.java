/*
 * Creates a coupon-paid order and then hands it to the order check. payWithCoupon reads the
 * current order and user from the OpenSDKInst singleton and posts them to the open/payments
 * endpoint through the injected ResponseRepository. A successful Payment passes its order id to
 * checkOrder, which delegates to PayRequestUtil.checkOrder. A failed Payment is broadcast instead
 * as a PayFailEvent on the BusProvider bus. The request starts from payWithCoupon itself, and
 * run() does nothing.
 */
package com.fenmetix.libopensdk.pay.interactors.impl;

import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.pay.interactors.CouponCalculateInteractor;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class CouponCalculateInteractorImpl extends AbstractInteractor implements CouponCalculateInteractor {

    private ResponseRepository responseRepository;

    public CouponCalculateInteractorImpl(Executor threadExecutor, MainThread mainThread, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        this.responseRepository = responseRepository;
    }

    @Override
    public void payWithCoupon(String couponId) {
        // OpenSDKInst must already hold order info and user info; if either getter returns null,
        // building the map below throws a NullPointerException.
        OpenSDKOrderInfo orderInfo = OpenSDKInst.instance().getOrderInfo();

        Map<String, Object> params = new HashMap<>();
        params.put("uid", OpenSDKInst.instance().getUserInfo().getOpenId());
        params.put("user_id", OpenSDKInst.instance().getUserInfo().getUserId());
        params.put("coupon_id", couponId);
        // The request sends a real amount of "0" together with the fixed platform tag CouponPay,
        // version 1.0, and checkOrder repeats that tag.
        params.put("real_amount", "0");
        params.put("product_id", orderInfo.getProductId());
        params.put("product_amount", orderInfo.getOrderAmount());
        params.put("currency", orderInfo.getCurrency());
        params.put("product_name", orderInfo.getProductName());
        params.put("notify_url", orderInfo.getNotifyUrl());
        params.put("app_data", orderInfo.getCpOrderId());
        params.put("device_id", OpenSDKInst.instance().getDeviceId());
        params.put("platform", "CouponPay");
        params.put("platform_version", "1.0");

        responseRepository.doPost("open/payments", params, new ConnectApi.Callback<Payment>() {
            @Override
            public void onResponse(Payment response) {
                if (response.isOk()) {
                    // The cast assumes the order id arrives as a String; any other type throws
                    // ClassCastException here.
                    String orderId = (String) response.getOrderId();
                    checkOrder(orderId);
                } else {
                    // Bus subscribers receive the server's error number and message, tagged with
                    // fixed type and detail strings.
                    PayFailEvent event = new PayFailEvent(response.getErrorNo(), response.getErrorMsg());
                    event.setType("OPENSDK_CREATE_ORDER_FAIL");
                    event.setDetail("WECHAT");
                    BusProvider.getInstance().post(event);
                }
            }
        }, new PayHandler());
    }

    /**
     * Sends the same platform tag and version as the create request, alongside the new order id.
     */
    private void checkOrder(String orderId) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", "CouponPay");
        params.put("platform_version", "1.0");
        PayRequestUtil.checkOrder(orderId, params);
    }

    @Override
    public void run() {

    }
}
