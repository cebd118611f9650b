/*
 * Drives one login attempt. login records statistics, posts a waiting toast, stores the auth type,
 * and hands the adapter-transformed payload to a LoginInteractorImpl, which reports back through
 * onResponse. On failure onResponse posts a fail toast. On success it runs the loginSuccess hook,
 * then either posts a success toast or, when a mobile binding is still required, stores open_id
 * and token and posts an event carrying need_mobile. All UI feedback travels as ToastEvents on the
 * BusProvider bus, and loginSuccess and loginFail are empty hooks for subclasses.
 */
package com.fenmetix.libopensdk.architecture.presentation.presenter;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.interactors.LoginInteractor;
import com.fenmetix.libopensdk.architecture.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.AccountDTO;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.DataHelper;

import java.util.Map;

public class AbstractLoginPresenter<T> extends AbstractPresenter
        implements LoginPresenter<T>, LoginInteractor.Callback {


    private final LoginInteractor interactor;
    /**
     * Converts the caller's typed account data into the request map that the interactor sends.
     */
    private final RequestDataAdapter<T> adapter;

    public AbstractLoginPresenter(Executor executor, MainThread mainThread,
                                  RequestDataAdapter<T> adapter) {
        super(executor, mainThread);
        this.adapter = adapter;
        // The presenter passes itself as the interactor's callback, so login results arrive in
        // onResponse.
        this.interactor = new LoginInteractorImpl(executor, mainThread, this, new ApiClient());
    }


    @Override
    public void login(AccountDTO<T> accountDTO) {
        // Statistics and the waiting toast are issued before the interactor starts the request.
        statistics(accountDTO.authType);
        loginWaiting(accountDTO.toast);
        OpenSDKInst.instance().setOauthType(accountDTO.authType);
        this.interactor.login(adapter.transform(accountDTO.data));
    }

    @Override
    public void onResponse(User user) {
        if (user.isOk()) {
            loginSuccess(user);
            // loginSuccess has already run, so a subclass hook fires even when the user is then
            // sent to mobile binding.
            if (checkBindMobile(user)) {
                loginSuccessToast();
            } else {
                bindMobile(user);
            }
        } else {
            loginFail(user);
            loginFailToast(user.getErrorNo(), user.getErrorMsg());
        }
    }

    /**
     * True when the account already has a mobile or needMobile() is 0; for example, isMobile false
     * with needMobile 1 returns false and leads to bindMobile.
     */
    private boolean checkBindMobile(User user) {
        return (user.isMobile() || user.needMobile() == 0);
    }

    /**
     * Stores open_id and token through DataHelper, then posts "device_login_success" carrying
     * need_mobile as a string in place of the login_success toast.
     */
    private void bindMobile(User user) {
        DataHelper.instance().setKeyData("open_id", user.getOpenId());
        DataHelper.instance().setKeyData("token", user.getToken());
        ToastEvent toastEvent = new ToastEvent("", "device_login_success");
        toastEvent.setData("need_mobile", String.valueOf(user.needMobile()));
        toastEvent.replace();
        BusProvider.getInstance().post(toastEvent);
    }

    /**
     * Empty hook that subclasses override to react to a failed login before the fail toast is
     * posted.
     */
    public void loginFail(User user) {
    }

    public void loginSuccess(User user) {
    }

    /**
     * Public so subclasses can override how the auth type is recorded.
     */
    public void statistics(String login) {
        StatisticsManager.getInstance().setLoginDetail(login);
    }

    private void loginWaiting(String msg) {
        ToastEvent toastEvent = new ToastEvent(msg, "login_waiting");
        toastEvent.hide();
        BusProvider.getInstance().post(toastEvent);
    }

    private void loginSuccessToast() {
        ToastEvent toastEvent = new ToastEvent("", "login_success");
        toastEvent.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        toastEvent.replace();
        BusProvider.getInstance().post(toastEvent);
    }

    private void loginFailToast(String errorNo, String errorMsg) {
        ToastEvent toastEvent = new ToastEvent(errorNo, errorMsg, "login_fail");
        toastEvent.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        toastEvent.show();
        BusProvider.getInstance().post(toastEvent);
    }

    public interface RequestDataAdapter<T> {
        Map<String, Object> transform(T data);
    }

}
