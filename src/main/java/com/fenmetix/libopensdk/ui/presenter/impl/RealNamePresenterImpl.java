/*
 * Validates real-name form input, drives two interactors and turns their results into view updates
 * and toasts. Each realname entry point shows progress, runs verify, and only when it passes hands
 * the fields to the RealNameInteractor. This presenter is that interactor's callback, so success
 * and fail close the flow by hiding progress, toasting and notifying the view. Captcha requests go
 * to a separate CaptchaInteractor with an anonymous callback that feeds the interval back to the
 * view. Any validation failure goes through updateHint, which hides progress again.
 */
package com.fenmetix.libopensdk.ui.presenter.impl;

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

/**
 * 实名认证业务逻辑实现
 */

public class RealNamePresenterImpl extends AbstractPresenter implements RealNamePresenter, Interactor.Callback {

    private RealNameView mainView;
    private CaptchaInteractor captchaInteractor;
    private RealNameInteractor realNameInteractor;
    private ResourceRepository resourceRepository;
    private static final String MOBILE = "mobile";

    public RealNamePresenterImpl(Executor mExecutor, MainThread mMainThread,
                                 RealNameView mainView, ResourceRepository resourceRepository) {
        super(mExecutor, mMainThread);
        this.mainView = mainView;
        this.resourceRepository=resourceRepository;
        // Each interactor gets its own new ApiClient, and the realname interactor is bound to this
        // presenter as its callback.
        captchaInteractor=new CaptchaInteractorImpl(mExecutor,mMainThread,new ApiClient());
        realNameInteractor=new RealNameInteractorImpl(mExecutor,mMainThread,this,new ApiClient());
    }


    @Override
    public void realname(String name, String idType, String idNumber) {
        mainView.showProgress();
        // Empty strings fill the mobile fields and verifyType is not MOBILE, so verify stops after
        // the name and ID number checks.
        if(verify(name,idType,idNumber,"","","","")){
            realNameInteractor.realname(name,idType,idNumber);
        }
    }

    @Override
    public void realnameWithMobile(String name, String idType, String idNumber, String mobile, String country, String captcha) {
        mainView.showProgress();
        if(verify(name,idType,idNumber,mobile,country,captcha,MOBILE)){
            realNameInteractor.realnameWithMobile(name,idType,idNumber,mobile,country,captcha);
        }
    }


    @Override
    public void requestCaptcha(String phoneNumber,String country) {
        // An empty number returns before showProgress, though updateHint still calls hideProgress.
        if(TextUtils.isEmpty(phoneNumber)){
            updateHint("手机号不能为空");
            return;
        }
        mainView.showProgress();
        MobileInfo data=new MobileInfo();
        data.setPhoneNumber(phoneNumber);
        // The captcha target is fixed to mobile_register, and the device id is sent as the target
        // id.
        data.setTarget("mobile_register");
        data.setCountry(country);
        data.setTargetId(OpenSDKInst.instance().getDeviceId());
        captchaInteractor.requestCapcha(data, new Interactor.Callback() {

            @Override
            public void success(String count) {
                mainView.hideProgress();
                // The interval arrives as a string and is parsed with Long.valueOf, which throws
                // NumberFormatException on non-numeric text.
                mainView.captchaDuration(Long.valueOf(count));
            }

            @Override
            public void fail(String msg) {
                // updateHint hides progress and toasts the message, then the view is told to reset
                // its captcha state.
                updateHint(msg);
                mainView.resetCaptcha();
            }
        });
    }


    /**
     * Called by the realname interactor on success; msg is the "ok" string it passes, which is
     * forwarded to onSuccess.
     */
    @Override
    public void success(String msg) {
        mainView.hideProgress();
        UIManager.getInstance().showCustomToast("实名认证成功");
        mainView.onSuccess(msg);
    }

    @Override
    public void fail(String msg) {
        mainView.hideProgress();
        UIManager.getInstance().showCustomToast(msg);
        mainView.onFail(msg);
    }


    //验证参数是否合法
    private boolean verify(String name, String idType, String idNumber,String mobile,String country,String captcha,String verifyType) {
        // idType and country are never checked; for example, ("A","x","","","","","") fails at the
        // ID number check, while ("A","x","1","","","","") passes because verifyType is not
        // MOBILE.
        if(TextUtils.isEmpty(name)){
            updateHint("姓名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(idNumber)){
            updateHint("身份证号不能为空");
            return false;
        }
        if(!verifyType.equals(MOBILE)){
            return true;
        }
        if(TextUtils.isEmpty(mobile)){
            updateHint("手机号不能为空");
            return false;
        }
        if(TextUtils.isEmpty(captcha)){
            updateHint("验证码不能为空");
            return false;
        }
        return true;
    }


    //主要信息更新
    private void updateHint(String msg) {
        mainView.hideProgress();
        UIManager.getInstance().showCustomToast(msg);
    }
}
