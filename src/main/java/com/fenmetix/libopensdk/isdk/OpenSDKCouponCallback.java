/*
 * Delivers a CouponInfo result through a single method.
 */
package com.fenmetix.libopensdk.isdk;

import com.fenmetix.libopensdk.model.CouponInfo;

public interface OpenSDKCouponCallback {
    void onCouponResult(CouponInfo couponInfo);
}
