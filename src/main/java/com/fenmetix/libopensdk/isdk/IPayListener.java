package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.OpenSDKPayInfo;

/**
 * Receives the outcome of a payment together with the pay info involved.
 */
public interface IPayListener {
    /**
     * 支付结果回调
     *
     * @param resultCode 支付结果码
     * @param payInfo 支付信息
     * @param msg 信息
     */
    void onPayResult(int resultCode, OpenSDKPayInfo payInfo, String msg);
}
