/*
 * Turns a response into a CouponInfo by passing the whole AResData to its constructor, nothing
 * more.
 */
package com.fenmetix.libopensdk.api;

import com.fenmetix.libopensdk.model.AResData;
import com.fenmetix.libopensdk.model.CouponInfo;

/**
 * 功能说明: 用户优惠券
 */
public class CouponHandler implements ApiHandler<CouponInfo> {
    @Override
    public CouponInfo handle(AResData responseData) {
        return new CouponInfo(responseData);
    }
}
