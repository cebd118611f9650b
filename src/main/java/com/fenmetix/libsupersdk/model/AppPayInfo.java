package com.fenmetix.libsupersdk.model;

/**
 * An order with its pay status, as the order check answers it.
 */
public class AppPayInfo extends PayInfo {

    public AppPayInfo(PayInfo payInfo) {
        super(payInfo);
    }

    public String getPayStatus() {
        return getData("pay_status");
    }
}
