/*
 * Works against the payments endpoint for a single order. checkOrder verifies a payment with the
 * server and reports the verdict to the SDK's pay callback, checkOrderMan repeats the check
 * without reporting, and deleteOrder removes the order on the server. checkOrder records the order
 * in OrderManager before the request and removes it once the server answers OK or failed. It posts
 * PayCheckEvent before the request and PayFinishedEvent after the response. payStatistics posts
 * PayResultEvent records to StatisticsManager, tagged by the platform named in the request data.
 */
package com.fenmetix.libopensdk.common;

import com.fenmetix.libopensdk.api.PayDelHander;
import com.fenmetix.libopensdk.api.PayHandler;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.PayCheckEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.manager.OrderManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKPayInfo;
import com.fenmetix.libopensdk.model.OrderDelInfo;
import com.fenmetix.libopensdk.model.Payment;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

public class PayRequestUtil {

    /**
     * 查询订单状态
     */
    public static void checkOrder(final String orderId, Map<String, Object> data) {
        //发送单统计（银联除外）
        if (data != null && data.containsKey("platform")) {
            String platform = (String) data.get("platform");
            // The submit-success statistic is sent here for every platform except UnionPay. For
            // UnionPay, payStatistics sends it later, and only when the check succeeds.
            if (platform != null && !platform.equalsIgnoreCase("UnionPay")) {
                payStatistics(orderId, data, "OPENSDK_PAY_SUB_SUCCESS");
            }
        }

        if (data != null) {
            // extra is put into the same map that is stored in OrderManager and sent as the
            // request body, so a non-null data map must accept new entries.
            data.put("extra", OpenSDKInst.instance().getCheckPaymentExtra());
        }
        BusProvider.getInstance().post(new PayCheckEvent());

        // The entry stays in OrderManager until a response that is OK or failed arrives; a
        // response that is neither leaves it in the list.
        OrderManager.getInstance().addPayInfoToList(orderId, data);
        new ApiClient().doPost("open/payments/" + orderId, data,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment resp) {
                        // A response that is neither OK nor failed skips both branches, so no pay
                        // callback fires, although PayFinishedEvent is still posted.
                        if (resp.isOk()) {
                            if (resp.getPayStatus().equals("SUCCESS")) {
                                //支付结果校验成功
                                OpenSDKPayInfo payInfo = new OpenSDKPayInfo(resp);

                                OpenSDKInst.instance()
                                        .getPayCallback()
                                        .onPayResult(OpenSDKPayAction.PAY_SUCCESS.actionCode,
                                                payInfo,
                                                "");

                                payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_SUCCESS");
                                LogUtil.d("checkOrder success");
                                // On success the entry is removed by the order id from the
                                // response, not by the orderId that was requested.
                                OrderManager.getInstance()
                                        .deletePayInfoForOrderId(String.valueOf(resp.getOrderId()));

                            } else {
                                // An OK response with any pay status other than SUCCESS is
                                // reported as waiting for check, with no pay info.
                                OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                                OpenSDKInst.instance()
                                        .getPayCallback()
                                        .onPayResult(OpenSDKPayAction.PAY_WAIT_CHECK.actionCode,
                                                null,
                                                "支付结果未知");
                                LogUtil.d("checkOrder new");

                                //支付结果校验失败统计
                                payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_FAIL");
                            }
                        } else if (resp.isFail()) {
                            OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                            //支付结果校验失败
                            UIManager.getInstance().showToast(resp.getErrorMsg());
                            OpenSDKInst.instance()
                                    .getPayCallback()
                                    .onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode, null,
                                            resp.getErrorMsg());
                            LogUtil.d("checkOrder failed@" + resp.getErrorMsg());
                            payStatistics(orderId, data, "OPENSDK_PAY_SUB_CHECK_FAIL");

                        }
                        // Posted after every response, whatever its status.
                        BusProvider.getInstance().post(new PayFinishedEvent());
                    }
                },
                new PayHandler());
    }

    /**
     * @param orderId 订单id
     * @param data    参数
     * @description 删除订单
     */
    public static void deleteOrder(final String orderId, Map<String, Object> data) {
        new ApiClient().doDel("open/payments/" + orderId, data,
                new ConnectApi.Callback<OrderDelInfo>() {
                    @Override
                    public void onResponse(OrderDelInfo resp) {
                        LogUtil.i("删除订单：status = " + resp.getStatus() + " result:" + resp.getResult());
                    }
                },
                new PayDelHander());
    }

    /**
     * 查询订单状态
     */
    public static void checkOrderMan(final String orderId, Map<String, Object> data) {
        // Unlike checkOrder, this fires no callback, event or statistic. The local entry is
        // removed for any response except a network failure, and kept otherwise.
        new ApiClient().doPost("open/payments/" + orderId, data,
                new ConnectApi.Callback<Payment>() {
                    @Override
                    public void onResponse(Payment payment) {
                        if (!payment.isNetworkFail()) {
                            OrderManager.getInstance().deletePayInfoForOrderId(orderId);
                        } else {
                            LogUtil.d("queryOrder network error");
                        }
                    }
                },
                new PayHandler());
    }

    /**
     * Does nothing unless data names a platform. For UnionPay, a CHECK_FAIL is recorded as
     * OPENSDK_PAY_CANCEL. A UnionPay CHECK_SUCCESS posts two events: first a separate SUB_SUCCESS
     * event carrying StatisticsManager's CP order id, then the CHECK_SUCCESS event itself.
     */
    private static void payStatistics(String orderId, Map<String, Object> data, String payDetail) {
        if (data != null && data.containsKey("platform")) {
            String platform = (String) data.get("platform");
            PayResultEvent event = new PayResultEvent();
            event.setOrderId(orderId);
            event.setType(payDetail);
            String detail;
            // Matching is case-sensitive, so "alipay" falls to the default and is tagged
            // UNKNOWN_ERROR.
            switch (platform) {
                case "WeChat":
                    detail = "WECHAT";
                    break;
                case "UnionPay":
                    detail = "UNION";
                    if (payDetail.equalsIgnoreCase("OPENSDK_PAY_SUB_CHECK_FAIL")) {
                        event.setType("OPENSDK_PAY_CANCEL");
                    } else if (payDetail.equalsIgnoreCase("OPENSDK_PAY_SUB_CHECK_SUCCESS")) {
                        PayResultEvent event1 = new PayResultEvent();
                        event1.setType("OPENSDK_PAY_SUB_SUCCESS");
                        event1.setOrderId(orderId);
                        event1.setCpOrderId(StatisticsManager.getInstance().getCpOrderId());
                        event1.setDetail("UNION");
                        StatisticsManager.getInstance().post(event1);
                    }
                    break;
                case "Alipay":
                    detail = "ALIPAY";
                    break;
                default:
                    detail = "UNKNOWN_ERROR";
                    break;
            }
            event.setDetail(detail);
            StatisticsManager.getInstance().post(event);
        }
    }
}
