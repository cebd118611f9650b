/*
 * Logs in with the temporary account held by DataManager through a DeviceLoginInteractor and
 * reports the outcome as ToastEvents on the event bus. login records statistics, posts a waiting
 * event and hands the account info to the interactor. The interactor reports back through
 * onResponse, which posts device_login_success with empty text or login_fail with the server's
 * error number and message.
 */
package com.fenmetix.opensdk.presenters.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.opensdk.domain.interactors.DeviceLoginInteractor;
import com.fenmetix.opensdk.domain.interactors.impl.DeviceLoginInteractorImpl;
import com.fenmetix.opensdk.presenters.DeviceLoginPresenter;
import com.fenmetix.opensdk.ui.DeviceLoginView;

public class DeviceLoginPresenterImpl extends AbstractPresenter implements DeviceLoginPresenter,
        DeviceLoginInteractor.Callback<User> {


    private DeviceLoginInteractor interactor;

    public DeviceLoginPresenterImpl(Executor executor, MainThread mainThread,
            DeviceLoginView view) {
        super(executor, mainThread);

        // This presenter is passed as the interactor's callback, so onResponse receives its
        // results; each presenter gets its own interactor and ApiClient.
        interactor = new DeviceLoginInteractorImpl(executor, mainThread, this,
                new ApiClient());
    }

    @Override
    public void login() {
        StatisticsManager.getInstance().setLoginDetail("TEMPORARY");
        OpenSDKUserInfo userInfo = DataManager.getInstance().getTemperaryAccount();
        String toast = userInfo.getToast();
        // A null or empty account toast falls back to the fixed guest label.
        loginWaiting(TextUtils.isEmpty(toast) ? "游客" : toast);
        interactor.login(userInfo);
    }

    @Override
    public void onResponse(User rsp) {
        if (rsp.isOk()) {
            // Success here does not check the mobile fields and posts device_login_success with
            // empty text and no extra data.
            loginSuccess("");
        } else {
            loginFail(rsp.getErrorNo(), rsp.getErrorMsg());
        }
    }

    private void loginWaiting(String toast) {

        ToastEvent t = new ToastEvent(toast, "login_waiting");
        t.hide();

        BusProvider.getInstance().post(t);
    }

    /**
     * Same failure event as the other presenters: code and message with LOGIN_TYPE
     * "OPENSDK_LOGIN_FAIL", applied with show().
     */
    private void loginFail(String code, String msg) {

        ToastEvent t = new ToastEvent(code, msg, "login_fail");
        t.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        t.show();

        BusProvider.getInstance().post(t);
    }

    private void loginSuccess(String toast) {
        // Applied with replace() rather than show(), matching the success events of the other
        // presenters.
        ToastEvent t = new ToastEvent(toast, "device_login_success");
        t.replace();

        BusProvider.getInstance().post(t);
    }
}
