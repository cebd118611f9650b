/*
 * Signs in with a saved account and reports each stage as a ToastEvent posted on the shared bus,
 * not by calling a view. login records the login detail, posts a waiting event, and starts the
 * interactor. The interactor answers through onResponse, which branches into success or failure.
 * Error code "1013" also deletes that account from the saved list in DataManager and makes the
 * fragment reload its account history.
 */
package com.fenmetix.libopensdk.login.presenter.impl;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.login.domain.interactors.QuickLoginInteractor;
import com.fenmetix.libopensdk.login.domain.interactors.impl.QuickLoginInteractorImpl;
import com.fenmetix.libopensdk.login.presenter.QuickLoginPresenter;
import com.fenmetix.libopensdk.login.ui.fragment.QuickLoginFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.User;

import java.util.Iterator;

public class QuickLoginPresenterImpl extends AbstractPresenter implements QuickLoginInteractor.Callback, QuickLoginPresenter {
    private QuickLoginFragment quickLoginFragment;
    private QuickLoginInteractor quickLoginInteractor;
    public QuickLoginPresenterImpl(QuickLoginFragment fragment, Executor executor, MainThread mainThread) {
        super(executor, mainThread);
        this.quickLoginFragment = fragment;
        quickLoginInteractor = new QuickLoginInteractorImpl(executor, mainThread, this, new ApiClient());
    }

    @Override
    public void login(OpenSDKUserInfo openSDKUserInfo) {
        // The login detail is recorded before the request, so it is set even if the login later
        // fails.
        StatisticsManager.getInstance().setLoginDetail("AUTO");
        // The waiting message is the toast text stored in the account record itself.
        loginWaiting(openSDKUserInfo.getToast());
        quickLoginInteractor.login(openSDKUserInfo);
    }

    @Override
    public void onResponse(User user) {
        // A single response type carries both outcomes; isOk chooses the branch.
        if (user.isOk()) {
            loginSuccess(user);
        } else {
            loginFail(user.getOpenId(), user.getErrorNo(), user.getErrorMsg());
        }
    }

    private void loginWaiting(String msg) {
        ToastEvent event = new ToastEvent(msg, "login_waiting");
        // The waiting event is marked with hide() before posting, unlike the fail event (show) and
        // the success events (replace).
        event.hide();
        BusProvider.getInstance().post(event);
    }

    private void loginFail(String openId, String errNo, String errMsg) {
        // For error "1013", the matching saved account is removed first, and the fail event is
        // still posted afterwards.
        if ("1013".equals(errNo)) {
            tokenExpiry(openId);
        }
        ToastEvent event = new ToastEvent(errNo, errMsg, "login_fail");
        event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        event.show();
        BusProvider.getInstance().post(event);
    }

    private void tokenExpiry(String openId) {
        // Removal goes through the iterator, so the list can be changed during the loop without a
        // ConcurrentModificationException. The list is saved after each removal.
        Iterator<OpenSDKUserInfo> iter = DataManager.getInstance().getAccountList().iterator();
        while (iter.hasNext()) {
            OpenSDKUserInfo accountInfo = iter.next();
            String openId4Info = accountInfo.getOpenId();
            // openId must not be null, because equals is called on it. Every entry whose id
            // matches is removed, not just the first.
            if (openId.equals(openId4Info)) {
                iter.remove();
                DataManager.getInstance().saveAccountList();
            }
        }
        // The history is reloaded even when no account matched.
        quickLoginFragment.loadAccountHistory();
    }

    private void loginSuccess(User user) {
        // Users with a bound mobile, or with needMobile() of 0, get the plain success event. For
        // example, an unbound user with needMobile() of 2 takes the else branch and posts
        // "device_login_success" with need_mobile set to "2".
        if (user.isMobile()) {
            loginSuc();
        } else {
            if (user.needMobile() == 0) {
                loginSuc();
            } else {
                ToastEvent event = new ToastEvent("", "device_login_success");
                event.setData("need_mobile", String.valueOf(user.needMobile()));
                event.replace();
                BusProvider.getInstance().post(event);
            }
        }
    }

    private void loginSuc() {
        ToastEvent event = new ToastEvent("", "login_success");
        event.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        event.replace();
        BusProvider.getInstance().post(event);
    }
}
