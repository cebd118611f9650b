/*
 * Turns a response into a Payment by passing the whole AResData to its constructor, nothing more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.Payment;

/**
 * 功能说明: 支付接口
 */

public class PayHandler implements ApiHandler<Payment> {
    @Override
    public Payment handle(AResData responseData) {
        return new Payment(responseData);
    }
}
