/*
 * Checks an email, password and confirmation, registers through RegisterInteractorImpl, and
 * reports the result as ToastEvents posted on the BusProvider bus. register runs verify and, on a
 * pass, posts a waiting event, records "EMAIL" as the login method and starts the request. The
 * interactor answers through the LoginInteractor.Callback method onResponse, which posts a success
 * event with the nickname or a failure event with the error number and message. The event names
 * match LoginPresenterImpl's, but their LOGIN_TYPE values mark them as register results. Unlike
 * the login presenter, this one never shows or hides progress and never closes its view.
 */
package com.fenmetix.opensdk.email.presenter.impl;

import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.Executor;
import com.fenmetix.libopensdk.architecture.domain.executor.MainThread;
import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.libopensdk.architecture.network.ApiClient;
import com.fenmetix.libopensdk.architecture.presentation.presenter.base.AbstractPresenter;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.User;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ValidTools;
import com.fenmetix.opensdk.email.domain.interactors.LoginInteractor;
import com.fenmetix.opensdk.email.domain.interactors.RegisterInteractor;
import com.fenmetix.opensdk.email.domain.interactors.impl.RegisterInteractorImpl;
import com.fenmetix.opensdk.email.presenter.RegisterPresenter;
import com.fenmetix.opensdk.email.ui.EmailRegisterView;
import com.fenmetix.supersdk.utils.LogUtil;

public class RegisterPresenterImpl extends AbstractPresenter implements RegisterPresenter, LoginInteractor.Callback {
    private EmailRegisterView mainView;
    private RegisterInteractor interactor;
    private ResourceRepository resourceRepository;

    public RegisterPresenterImpl(Executor executor,
                                 MainThread mainThread,
                                 EmailRegisterView mainView, ResourceRepository resourceRepository){
        super(executor,mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        interactor = new RegisterInteractorImpl(executor,mainThread,this,new ApiClient());
    }

    @Override
    public void register(String username, String password, String confirmPassword) {
        // A failed check shows only a toast. Nothing is sent and no event is posted.
        if (verify(username, password, confirmPassword)) {
            loginWaiting(username);
            // 记录本次登陆方式 -- 以邮箱方式登陆
            StatisticsManager.getInstance().setLoginDetail("EMAIL");
            interactor.register(username, password);
        }
    }

    /**
     * 更新错误提示信息（仅在校验时调用，优先级：ServerHint > ClientHint ＞ ConfirmHint ）
     */
    private void updateHint(String ServerHint, String ClientHint, String ConfirmHint) {
        LogUtil.e("ServerHint@"+ServerHint);
        LogUtil.e("ClientHint@"+ClientHint);
        LogUtil.e("ConfirmPasswordHint@"+ConfirmHint);
        if (!TextUtils.isEmpty(ServerHint)) {
            UIManager.getInstance().showCustomToast(ServerHint,true);
        } else if (!TextUtils.isEmpty(ClientHint)) {
            UIManager.getInstance().showCustomToast(ClientHint,true);
        } else if (!TextUtils.isEmpty(ConfirmHint)) {
            UIManager.getInstance().showCustomToast(ConfirmHint,true);
        }
    }

    /**
     * 校验账号、密码、确认密码格式是否匹配
     *
     * @return boolean 若账号、密码（或确认密码）校验不通过，则提示错误信息，并返回false；若校验通过，则返回true
     */

    private boolean verify(String username, String password, String confirmPassword) {
        if (TextUtils.isEmpty(username)) {
            updateHint(resourceRepository.findByName("email_or_password_cannot_be_void"), "", "");
            return false;
        }
        if (!ValidTools.isValidEmail(username)) {
            updateHint(resourceRepository.findByName("email_format_error"), "", "");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            updateHint("", resourceRepository.findByName("email_or_password_cannot_be_void"), "");
            return false;
        }
        if (!ValidTools.isValidPassword(password)) {
            updateHint("", resourceRepository.findByName("password_length_error"), "");
            return false;
        }
        // The password is known to be non-empty here, so calling equals on it is sound. A null
        // confirmPassword simply fails the match.
        if (!password.equals(confirmPassword)) {
            updateHint("", "", resourceRepository.findByName("confirm_password_error"));
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(User user) {
        // Unlike in LoginPresenterImpl, progress is not hidden here. The result reaches the user
        // only through the events posted below.
        if(user.isOk()){
            loginSuccess(user.getNickName());
        }else{
            loginFail(user.getErrorNo(),user.getErrorMsg());
        }
    }

    private void loginWaiting(String userName) {
        ToastEvent toast = new ToastEvent(userName, "login_waiting");
        toast.hide();
        BusProvider.getInstance().post(toast);
    }


    private void loginFail(String errno , String errmsg) {
        ToastEvent toast = new ToastEvent(errno, errmsg,"login_fail");
        // The REGISTER value is the only thing that separates this failure from a login failure,
        // which is posted under the same "login_fail" name.
        toast.setData("LOGIN_TYPE", "OPENSDK_REGISTER_FAIL");
        toast.show();
        BusProvider.getInstance().post(toast);
    }

    private void loginSuccess(String nickname) {
        ToastEvent toast = new ToastEvent(nickname, "login_success");
        // The register success event shares the "login_success" name and nickname payload with
        // login success, so subscribers must read LOGIN_TYPE to tell them apart.
        toast.setData("LOGIN_TYPE", "OPENSDK_REGISTER_SUCCESS");
        toast.replace();
        BusProvider.getInstance().post(toast);
    }
}
