/*
 * Passes coupon payment requests straight to a CouponCalculateInteractorImpl, which it builds
 * itself from its own executor, main thread and a new ApiClient.
 */
package com.fenmetix.libopensdk.pay.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.pay.interactors.impl.CouponCalculateInteractorImpl;
import com.fenmetix.libopensdk.pay.presenter.CouponCalculatePresenter;

public class CouponCalculatePresenterImpl extends AbstractPresenter implements CouponCalculatePresenter {

    private CouponCalculateInteractorImpl interactor;

    public CouponCalculatePresenterImpl(Executor executor, MainThread mainThread) {
        super(executor, mainThread);
        // Each presenter instance owns its own interactor and network client.
        this.interactor = new CouponCalculateInteractorImpl(executor, mainThread, new ApiClient());
    }

    /**
     * Nothing returns here; success goes on to the order check and failure travels over the event
     * bus.
     */
    public void payWithCoupon(String couponId) {
        interactor.payWithCoupon(couponId);
    }
}
