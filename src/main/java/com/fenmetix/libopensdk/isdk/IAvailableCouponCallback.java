/*
 * Callback that receives a boxed Boolean saying whether a coupon is available.
 */
package com.fenmetix.libopensdk.isdk;

public interface IAvailableCouponCallback {
    void onCouponGet(Boolean isAvailableCoupon);
}
