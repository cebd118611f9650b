/*
 * Receives the result of the coupon lookup so the screen can display it.
 */
package com.fenmetix.libopensdk.pay.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;
import com.fenmetix.libopensdk.model.CouponInfo;

public interface CouponView extends BaseView {

    void onGetCoupon(CouponInfo couponInfo);

}
