/*
 * Handles real-name verification and captcha requests for the view. Both realname paths show
 * progress, check the inputs with verify, and only then call the interactor. A failed check hides
 * progress and shows a toast through updateHint. Results of verification come back to this
 * presenter's success and fail. Captcha results use a one-off callback, because the captcha
 * interactor is built without one. The view and the toast manager are both updated, so the user
 * sees each outcome twice: once as a toast and once through the view's callback.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.ui.RealNameView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.ui.domain.interactors.CaptchaInteractor;
import com.fenmetix.libopensdk.ui.domain.interactors.RealNameInteractor;
import com.fenmetix.libopensdk.ui.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.libopensdk.ui.domain.interactors.impl.RealNameInteractorImpl;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.opensdk.OpenSDKInst;

public class RealNamePresenterImpl extends AbstractPresenter implements RealNamePresenter, Interactor.Callback {
    /**
     * Marker passed to verify as the source argument to turn on the mobile and captcha checks.
     */
    private static final String MOBILE = "mobile";
    private RealNameView mainView;
    private ResourceRepository resourceRepository;
    private CaptchaInteractor captchaInteractor;
    private RealNameInteractor realNameInteractor;

    public RealNamePresenterImpl(Executor executor, MainThread mainThread, RealNameView view, ResourceRepository resourceRepository) {
        super(executor, mainThread);
        this.mainView = view;
        this.resourceRepository = resourceRepository;
        // Unlike the real-name interactor, this one gets no callback at construction; each
        // requestCaptcha call passes its own.
        this.captchaInteractor = new CaptchaInteractorImpl(executor, mainThread, new ApiClient());
        this.realNameInteractor = new RealNameInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void realname(String name, String country, String idcard) {
        // Progress is shown before validation. If validation fails, updateHint hides it again, so
        // progress does not stay visible.
        mainView.showProgress();
        // Passing empty strings and an empty source stops verify after the name and ID card
        // checks.
        boolean verify = verify(name, country, idcard, "", "", "", "");
        if (verify) {
            realNameInteractor.realname(name, country, idcard);
        }
    }

    @Override
    public void realnameWithMobile(String name, String country, String idcard, String mobile, String area, String captcha) {
        mainView.showProgress();
        boolean verify = verify(name, country, idcard, mobile, area, captcha, MOBILE);
        if (verify) {
            realNameInteractor.realnameWithMobile(name, country, idcard, mobile, area, captcha);
        }
    }

    @Override
    public void requestCaptcha( String mobile, String country) {
        // An empty number is rejected before progress is shown, so there is nothing to hide except
        // through updateHint.
        if (TextUtils.isEmpty(mobile)) {
            updateHint("手机号不能为空");
            return;
        }
        mainView.showProgress();
        MobileInfo mobileInfo = new MobileInfo();
        mobileInfo.setPhoneNumber(mobile);
        mobileInfo.setTarget("mobile_register");
        mobileInfo.setCountry(country);
        // The captcha request is tied to this device's id as its target.
        mobileInfo.setTargetId(OpenSDKInst.instance().getDeviceId());
        captchaInteractor.requestCapcha(mobileInfo, new Interactor.Callback() {
            @Override
            public void success(String msg) {
                mainView.hideProgress();
                // The success message is parsed as the captcha countdown length. A non-numeric
                // message throws NumberFormatException.
                mainView.captchaDuration(Long.valueOf(msg));
            }

            @Override
            public void fail(String msg) {
                // updateHint hides progress and shows the error, and resetCaptcha returns the
                // captcha control to its starting state.
                updateHint(msg);
                mainView.resetCaptcha();
            }
        });
    }

    @Override
    public void success(String msg) {
        mainView.hideProgress();
        mainView.onSuccess(msg);
        // Success also shows a fixed confirmation toast, in addition to the view callback.
        UIManager.getInstance().showCustomToast("实名认证成功", true);
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        mainView.onFail(msg);
        UIManager.getInstance().showCustomToast(msg);
    }

    /**
     * The checks run in order and stop at the first failure. For example, a name, an ID card,
     * source MOBILE and an empty mobile fail on the mobile check, so the captcha is never checked.
     * Country and area are never checked. source must not be null, since equals is called on it.
     */
    private boolean verify(String name, String country, String idcard, String mobile, String area, String captcha, String source) {
        if (TextUtils.isEmpty(name)) {
            updateHint("姓名不能为空");
            return false;
        }
        if (TextUtils.isEmpty(idcard)) {
            updateHint("身份证号不能为空");
            return false;
        }

        if (!source.equals(MOBILE)) {
            return true;
        }

        if (TextUtils.isEmpty(mobile)) {
            updateHint("手机号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(captcha)) {
            updateHint("验证码不能为空");
            return false;
        }
        return true;
    }

    /**
     * This hides progress before showing the toast; every failed input check and every failed
     * captcha request depends on it to clear the spinner.
     */
    private void updateHint(String hint) {
        mainView.hideProgress();
        UIManager.getInstance().showCustomToast(hint);
    }
}
