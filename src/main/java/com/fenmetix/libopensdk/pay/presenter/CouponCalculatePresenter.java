/*
 * Marks the coupon payment presenter type; it adds nothing to BasePresenter.
 */
package com.fenmetix.libopensdk.pay.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface CouponCalculatePresenter extends BasePresenter {

}
