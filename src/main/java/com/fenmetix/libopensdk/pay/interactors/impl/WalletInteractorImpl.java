/*
 * Fetches the user's coupons in a given state and passes them to a callback. getCoupon builds the
 * query from its arguments plus the user id, grant app and optional mobile held by OpenSDKInst. It
 * runs the query through OpenSDKUtil.transform, sends it as a GET to open/coupon, and forwards the
 * CouponInfo response unchanged to the Callback given at construction. run() is empty; the request
 * starts from getCoupon.
 */
package com.fenmetix.libopensdk.pay.interactors.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.api.CouponHandler;
import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.AbstractInteractor;
import com.fenmetix.libopensdk.architecture.network.ConnectApi;
import com.fenmetix.libopensdk.architecture.network.ResponseRepository;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.pay.interactors.WalletInteractor;
import com.fenmetix.libopensdk.utils.OpenSDKUtil;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.HashMap;
import java.util.Map;

public class WalletInteractorImpl extends AbstractInteractor implements WalletInteractor {

    private ResponseRepository responseRepository;
    private WalletInteractor.Callback mCallback;

    public WalletInteractorImpl(Executor threadExecutor, MainThread mainThread, WalletInteractor.Callback callback, ResponseRepository responseRepository) {
        super(threadExecutor, mainThread);
        mCallback = callback;
        this.responseRepository = responseRepository;
    }

    @Override
    public void getCoupon(String couponState, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Two user ids are sent: userId comes from the caller and openUserId from the SDK's own
        // user info.
        params.put("openUserId", OpenSDKInst.instance().getUserInfo().getUserId());
        params.put("appId", OpenSDKInst.instance().getGrantApp());
        params.put("couponState", couponState);
        // mobile is left out entirely when it is empty or null, rather than sent blank.
        if (!TextUtils.isEmpty(OpenSDKInst.instance().getUserInfo().getMobile()))
            params.put("mobile", OpenSDKInst.instance().getUserInfo().getMobile());
        Map<String, Object> transform = OpenSDKUtil.transform(params);

        responseRepository.doGet("open/coupon", transform, new ConnectApi.Callback<CouponInfo>() {
            @Override
            public void onResponse(CouponInfo couponInfo) {
                // mCallback is called with no null check, so the constructor must receive a
                // non-null callback.
                mCallback.onResponse(couponInfo);
            }
        }, new CouponHandler());
    }

    @Override
    public void run() {

    }
}
