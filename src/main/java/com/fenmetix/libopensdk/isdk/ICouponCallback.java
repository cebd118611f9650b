/*
 * Same single Boolean coupon callback shape as IAvailableCouponCallback, declared as its own type.
 */
package com.fenmetix.libopensdk.isdk;

public interface ICouponCallback {
    void onCouponGet(Boolean isAvailableCoupon);
}
