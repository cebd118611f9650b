/*
 * Links a CouponView to a WalletInteractorImpl. getCoupons starts the lookup, and the presenter,
 * registered as the interactor's callback, hands each CouponInfo it receives to the view's
 * onGetCoupon.
 */
package com.fenmetix.libopensdk.pay.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.pay.interactors.WalletInteractor;
import com.fenmetix.libopensdk.pay.interactors.impl.WalletInteractorImpl;
import com.fenmetix.libopensdk.pay.presenter.WalletPresenter;
import com.fenmetix.libopensdk.pay.ui.CouponView;

public class WalletPresenterImpl extends AbstractPresenter implements WalletPresenter, WalletInteractor.Callback {

    private CouponView couponView;
    private final WalletInteractorImpl walletInteractor;

    public WalletPresenterImpl(Executor executor, MainThread mainThread, CouponView couponView) {
        super(executor, mainThread);
        this.couponView = couponView;
        // The presenter registers itself as the callback, so responses route back through
        // onResponse below.
        this.walletInteractor = new WalletInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    public void getCoupons(String couponState, String userId) {
        walletInteractor.getCoupon(couponState, userId);
    }

    @Override
    public void onResponse(CouponInfo couponInfo) {
        // The CouponInfo goes to the view exactly as received, with no filtering or null check.
        couponView.onGetCoupon(couponInfo);
    }
}
