/*
 * Declares the single operation of paying the current order with a chosen coupon.
 */
package com.fenmetix.libopensdk.pay.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface CouponCalculateInteractor extends Interactor {

    void payWithCoupon(String couponId);

}
