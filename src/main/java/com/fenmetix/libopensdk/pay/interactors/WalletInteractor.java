/*
 * Declares a coupon lookup by coupon state and user, whose result comes back through the nested
 * Callback.
 */
package com.fenmetix.libopensdk.pay.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.CouponInfo;

public interface WalletInteractor extends Interactor {

    void getCoupon(String couponState, String userId);
    interface Callback {
        void onResponse(CouponInfo couponInfo);
    }
}
