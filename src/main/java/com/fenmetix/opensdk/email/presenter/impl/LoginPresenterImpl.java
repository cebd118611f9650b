/*
 * Checks an email and password on the client, then logs in through LoginInteractorImpl and
 * announces progress and results as ToastEvents posted on the BusProvider bus. login shows
 * progress and runs verify. On a pass, it posts a waiting event, closes the view, records "EMAIL"
 * as the login method and starts the request. The interactor answers through onResponse, which
 * hides progress and posts a success event with the nickname or a failure event with the error
 * number and message. A failed check toasts its hint and hides progress through updateHint, so no
 * request is sent.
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
import com.fenmetix.opensdk.email.domain.interactors.impl.LoginInteractorImpl;
import com.fenmetix.opensdk.email.presenter.LoginPresenter;
import com.fenmetix.opensdk.email.ui.EmailLoginView;
import com.fenmetix.supersdk.utils.LogUtil;

public class LoginPresenterImpl extends AbstractPresenter implements LoginPresenter, LoginInteractor.Callback {
    private EmailLoginView mainView;
    private ResourceRepository resourceRepository;
    private LoginInteractor loginInteractor;

    public LoginPresenterImpl(Executor executor,
                              MainThread mainThread,
                              EmailLoginView mainView, ResourceRepository resourceRepository){
        super(executor,mainThread);
        this.mainView = mainView;
        this.resourceRepository = resourceRepository;
        loginInteractor = new LoginInteractorImpl(executor,mainThread,this,new ApiClient());
    }

    @Override
    public void login(String email,String password) {
        mainView.showProgress();

        // If verify fails, updateHint has already hidden the progress shown above. If it passes,
        // progress stays until onResponse.
        if(verify(email, password)){
            loginWaiting(email);
            // The view is closed before the request is sent, so the user learns the outcome from
            // the bus events posted in onResponse.
            mainView.close();
            // 记录本次登陆方式 -- 以邮箱方式登陆
            StatisticsManager.getInstance().setLoginDetail("EMAIL");
            loginInteractor.login(email,password);
        }
    }
    /**
     * 更新错误提示信息（仅在校验时调用，优先级：ServerHint > ClientHint）
     */
    private void updateHint(String ServerHint, String ClientHint) {
        LogUtil.e("ServerHint@"+ServerHint);
        LogUtil.e("ClientHint@"+ClientHint);
        mainView.hideProgress();
        if (!TextUtils.isEmpty(ServerHint)) {
            UIManager.getInstance().showCustomToast(ServerHint,true);
        } else if (!TextUtils.isEmpty(ClientHint)) {
            UIManager.getInstance().showCustomToast(ClientHint,true);
        }
    }
    /**
     * 校验账号、密码格式是否匹配
     *
     * @return boolean 若账号、密码校验不通过，则提示错误信息，并返回false；若校验通过，则返回true
     */
    private boolean verify(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            updateHint("邮箱不能为空", "");
            return false;
        }
        if (!ValidTools.isValidEmail(username)) {
            updateHint(resourceRepository.findByName("email_format_error"), "");
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            updateHint("", "密码不能为空");
            return false;
        }
        if (!ValidTools.isValidPassword(password)) {
            updateHint("", "账号或者密码格式不对");
            return false;
        }
        return true;
    }

    @Override
    public void onResponse(User user) {
        mainView.hideProgress();
        // The LOGIN_TYPE data set on each event below lets subscribers tell these login results
        // apart from RegisterPresenterImpl's, which use the same event names.
        if(user.isOk()){
            loginSuccess(user.getNickName());
        }else{
            loginFail(user.getErrorNo(),user.getErrorMsg());
        }
    }

    private void loginWaiting(String userName) {
        ToastEvent toast = new ToastEvent(userName, "login_waiting");
        // The waiting event calls hide before posting, while the failure event calls show and the
        // success event calls replace.
        toast.hide();
        BusProvider.getInstance().post(toast);
    }


    private void loginFail(String errno, String errmsg) {
        ToastEvent toast = new ToastEvent(errno, errmsg,"login_fail");
        toast.setData("LOGIN_TYPE", "OPENSDK_LOGIN_FAIL");
        toast.show();
        BusProvider.getInstance().post(toast);
    }

    private void loginSuccess(String nickname) {
        ToastEvent toast = new ToastEvent(nickname, "login_success");
        toast.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
        toast.replace();
        BusProvider.getInstance().post(toast);
    }
}
