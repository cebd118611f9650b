/*
 * Drives the phone-number login screen: it checks the phone and captcha fields, requests captchas
 * through the captcha interactor, and hands login or account-bind requests to the login
 * interactor, which reports back through onResponse. Two flags set before each request decide how
 * onResponse reacts. A pay-bind result closes the page and posts pay and login-finish events on
 * the bus. Other results post a login success or failure toast whose LOGIN_TYPE tells a guest
 * mobile bind from a plain login. Progress and captcha state go to the LoginView, and input hints
 * go to UIManager toasts.
 */
package com.fenmetix.opensdk.phone.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.event.LoginFinishEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.MobileInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.domain.interactors.CaptchaInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.phone.domain.interactors.impl.CaptchaInteractorImpl;
import com.fenmetix.opensdk.phone.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.phone.presenter.LoginPresenter;
import com.fenmetix.opensdk.phone.ui.LoginView;
import com.fenmetix.supersdk.utils.LogUtil;

public class LoginPresenterImpl extends AbstractPresenter
        implements LoginPresenter, LoginInteractor.Callback {

    private LoginView mainView;
    private LoginInteractor loginInteractor;
    private CaptchaInteractor captchaInteractor;
    private ResourceRepository resourceRepository;
    /**
     * bind sets this and captchaLogin clears it. onResponse reads it to choose between the pay
     * flow and the login toast flow.
     */
    private boolean tmpPayBindAccount = false; //是否是支付绑定
    /**
     * Only bind sets this to true, on its non-pay path, and captchaLogin clears it; loginFail and
     * loginSuccess read it to choose the TEMPORARY_BIND or plain LOGIN type.
     */
    private boolean tmpBindMobile = false; // 是否是游客绑定
    public LoginPresenterImpl(Executor executor,
                              MainThread mainThread,
                              LoginView mainView,
                              ResourceRepository resourceRepository) {
        super(executor, mainThread);

        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        // Passing this as the callback routes the results of both captchaLogin and bind into
        // onResponse. The captcha interactor takes no callback here because requestCaptcha
        // supplies one on each call.
        this.loginInteractor = new LoginInteractorImpl(executor,
                mainThread, this, new ApiClient());
        this.captchaInteractor = new CaptchaInteractorImpl(executor,
                mainThread, new ApiClient());
    }

    @Override
    public void captchaLogin(String phone, String captcha, String country) {
        // When verify fails nothing is sent and both flags keep their old values; verify has
        // already shown a hint.
        if (verify(phone, captcha)) {
            // Both flags are cleared first so that an earlier bind cannot make onResponse treat
            // this login as a pay bind or label its toast as a guest bind.
            tmpPayBindAccount = false;
            tmpBindMobile = false;
            loginWaiting(phone);
            AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_confirm);
            StatisticsManager.getInstance().setLoginDetail("PHONE");
            loginInteractor.captchaLogin(phone, captcha, country);
        }
    }

    @Override
    public void bind(String phone, String captcha, String country, boolean tmpPayBindAccount) {
        if (verify(phone, captcha)) {
            // The pay-bind path shows only the view's progress indicator, while the other path
            // posts the login-waiting toast and marks the request as a guest mobile bind.
            this.tmpPayBindAccount = tmpPayBindAccount;
            if (tmpPayBindAccount) {
                mainView.showProgress();
            } else {
                loginWaiting(phone);
                tmpBindMobile = true;
            }
            StatisticsManager.getInstance().setLoginDetail("PHONE");
            loginInteractor.bind(phone, captcha, country);
        }
    }

    @Override
    public void requestCaptcha(String phone, String country, boolean isBinding) {
        // An empty phone shows a hint toast and skips the request; the captcha field is not
        // checked at this step.
        if (TextUtils.isEmpty(phone)) {
            updateHint(resourceRepository.findByName("phone_or_password_cannot_be_void"));
        } else {
            mainView.showProgress();
            MobileInfo mobileInfo = new MobileInfo();
            mobileInfo.setPhoneNumber(phone);
            // isBinding selects the target sent with the request, mobile_binding or mobile_login,
            // and the same target is passed to the analytics report.
            if (isBinding) {
                mobileInfo.setTarget("mobile_binding");
            } else {
                mobileInfo.setTarget("mobile_login");
            }
            mobileInfo.setCountry(country);
            mobileInfo.setTargetId(OpenSDKInst.instance().getDeviceId());
            AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_verify_code_req,"",mobileInfo.getTarget());
            captchaInteractor.requestCapcha(mobileInfo, new Interactor.Callback() {
                @Override
                public void success(String duration) {
                    mainView.hideProgress();
                    // The success payload becomes the view's captcha countdown; Long.parseLong
                    // throws NumberFormatException if the string is not a whole number.
                    mainView.captchaDuration(Long.parseLong(duration));
                    AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_verify_code_success);
                }

                @Override
                public void fail(String message) {
                    AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_verify_code_failed,"",message);
                    mainView.hideProgress();
                    updateHint(message);
                    // After a failed request the hint is shown first, and then the view's captcha
                    // state is reset.
                    mainView.resetCaptcha();
                }
            });
        }
    }

    /**
     * Logs the message at error level and shows it as a custom toast; verify and requestCaptcha
     * both use it for input hints.
     */
    private void updateHint(String msg) {
        LogUtil.e("msg@"+msg);
        UIManager.getInstance().showCustomToast(msg, true);
    }

    /**
     * The phone is checked before the captcha, so an empty phone is reported even when the captcha
     * is also empty; returns true only when both are non-empty.
     */
    private boolean verify(String phone, String captcha) {
        if (TextUtils.isEmpty(phone)) {
            updateHint(resourceRepository.findByName("phone_or_password_cannot_be_void"));
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            updateHint(resourceRepository.findByName("captcha_error_empty"));
            return false;
        }
        return true;
    }

    /**
     * Handles the result of both captchaLogin and bind, branching on tmpPayBindAccount as last set
     * by bind or captchaLogin.
     */
    @Override
    public void onResponse(User user) {
        // There are four cases. An ok pay bind hides progress, closes the page and posts PayEvent
        // then LoginFinishEvent. An ok plain result resets the captcha and posts the success
        // toast. A failed pay bind hides progress and toasts the error. A failed plain result
        // notifies the view and posts the fail toast.
        if (user.isOk()) {
            if (tmpPayBindAccount) {
                mainView.hideProgress();
                mainView.closePage();
                // The pay event is posted before the login-finish event.
                PayEvent payEvent = new PayEvent();
                payEvent.setPayType("pay_activity");
                BusProvider.getInstance().post(payEvent);
                LoginFinishEvent loginEvent = new LoginFinishEvent();
                BusProvider.getInstance().post(loginEvent);

            } else {
                mainView.resetCaptcha();
                loginSuccess(user.getNickName());
            }
        } else {
            if (tmpPayBindAccount) {
                mainView.hideProgress();
                UIManager.getInstance().showCustomToast(user.getErrorMsg());

            } else {
                // The view's onFail receives an empty string; the error code and message go into
                // the toast event that loginFail builds.
                mainView.onFail("");
                loginFail(user.getErrorNo(), user.getErrorMsg());
            }
        }
    }

    /**
     * Builds a ToastEvent from the account and the login_waiting key, calls hide() on it, then
     * posts it on the bus.
     */
    private void loginWaiting(String account) {
        ToastEvent toastEvent = new ToastEvent(account, "login_waiting");
        toastEvent.hide();
        BusProvider.getInstance().post(toastEvent);
    }

    /**
     * Builds a login_fail toast from the error code and message, tags it with the bind or login
     * failure type chosen by tmpBindMobile, marks it to show and posts it.
     */
    private void loginFail(String code, String msg) {
        ToastEvent toastEvent = new ToastEvent(code, msg, "login_fail");
        if (tmpBindMobile) {
            toastEvent.setData("LOGIN_TYPE", "OPENSDK_TEMPORARY_BIND_FAIL");
        } else {
            toastEvent.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        }
        toastEvent.show();
        BusProvider.getInstance().post(toastEvent);
    }

    /**
     * Follows the same pattern as loginFail for success, keyed by the nickname, but calls
     * replace() instead of show() before posting.
     */
    private void loginSuccess(String nickName) {
        ToastEvent toastEvent = new ToastEvent(nickName, "login_success");
        if (tmpBindMobile) {
            toastEvent.setData("LOGIN_TYPE", "OPENSDK_TEMPORARY_BIND_SUCCESS");
        } else {
            toastEvent.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        }
        toastEvent.replace();
        BusProvider.getInstance().post(toastEvent);
    }
}
