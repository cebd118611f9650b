/*
 * Collects a name and ID number, plus a phone number and SMS code when the logged-in user has no
 * mobile on record, and submits them through a presenter for real-name verification. The presenter
 * is built with a thread executor and a main-thread handle and answers through the RealNameView
 * methods: progress, success, failure and the captcha countdown. The isRealNaming flag blocks
 * repeated submits until a validation error or onFail clears it. Success, close and quit each
 * report a distinct action code to the SDK login callback and then finish. The force argument
 * decides whether a close icon or a quit button is shown.
 */
package com.fenmetix.opensdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.RealNameView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.libopensdk.ui.presenter.impl.RealNamePresenterImpl;
import com.fenmetix.opensdk.OpenSDKInst;

public class RealNameFragment extends BaseFragment implements RealNameView {


    /**
     * Countdown for the SMS resend label. It is created in captchaDuration and cancelled on reset
     * or when the view is destroyed.
     */
    private CountDownTimer timer;

    private RealNamePresenter presenter;
    /**
     * Set when a submit starts. It is not cleared on success because the page finishes.
     */
    private boolean isRealNaming = false;
    /**
     * True when the user info reports no mobile. It decides whether the mobile fields stay visible
     * and which presenter call realName makes.
     */
    private boolean needMobileNo = false;

    /**
     * Only the length is checked. For example, a 10-character entry such as "1380013800" is
     * rejected.
     */
    private static final int CHINA_MOBILE_LENGTH = 11;

    /**
     * 是否强制实名认证，如果强制实名认证没有关闭按钮
     */
    public static final String FORCE = "force_real_name";
    private EditText nameView;
    private EditText idCardView;
    private EditText mobileView;
    private EditText smsView;
    private TextView sendSmsView;
    private LinearLayout mobileLayout;
    private LinearLayout smsLayout;
    private Button okButton;
    private ImageView closeButton;
    private Button quitButton;
    private TextView realNameNotice;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // 此处加载fragment布局文件
        setContentView(inflater, container, "realname_fragment");
        // Views must be found before initParams changes their visibility and text.
        initViews();
        initParams();
        initClickListener();

        return rootView;
    }

    private void initViews(){
        nameView = (EditText)this.<View>findView("name");
        idCardView = (EditText)this.<View>findView("idcard");
        mobileView = (EditText)this.<View>findView("mobile");
        smsView = (EditText)this.<View>findView("sms");
        sendSmsView = (TextView)this.<View>findView("send_sms");
        mobileLayout = (LinearLayout)this.<View>findView("mobile_layout");
        smsLayout = (LinearLayout)this.<View>findView("sms_layout");
        okButton = (Button)this.<View>findView("ok");
        closeButton = (ImageView) this.<View>findView("close");
        quitButton = (Button)this.<View>findView("quit");
        realNameNotice = (TextView)this.<View>findView("notice");
    }

    private void initParams(){
        presenter = new RealNamePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(),
                this,
                new ResourceRepositoryImpl());
        Bundle bundle = getArguments();
        // Without arguments the presenter still exists, but visibility stays as in the layout and
        // needMobileNo stays false. realName then calls presenter.realname without a phone number.
        if(bundle == null) {
            return;
        }
        // The match is case-insensitive, so "TRUE" also forces. A missing key gives "", which
        // shows the close icon.
        if("true".equalsIgnoreCase(bundle.getString(FORCE, ""))) {
            closeButton.setVisibility(View.GONE);
            quitButton.setVisibility(View.VISIBLE);
        }else{
            closeButton.setVisibility(View.VISIBLE);
            quitButton.setVisibility(View.GONE);
        }
        // Requires OpenSDKInst to already hold the logged-in user's info.
        this.needMobileNo = !OpenSDKInst.instance().getUserInfo().isMobile();
        if(!needMobileNo) {
            mobileLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
        }
        String notice = DataManager.getInstance().getConfigInfo().getRealNamePolicyText();
        // An empty policy text leaves the layout's own notice in place.
        if(!notice.isEmpty()){
            realNameNotice.setText(notice);
        }
    }


    private void initClickListener(){
        sendSmsView.setOnClickListener(v -> requestSms());
        okButton.setOnClickListener(v -> realName());
        closeButton.setOnClickListener(v -> closeWindow());
        quitButton.setOnClickListener(v -> quit());
    }

    @Override
    public void showProgress() {
        showLoadingDialog();
    }

    @Override
    public void hideProgress() {
        hideLoadingDialog();
    }

    @Override
    public void onSuccess(String resultJson) {
        // Reports REALNAME_FINISH with no data before closing the page.
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.REALNAME_FINISH.actionCode,
                null, "实名认证完成");
        finish();
    }


    @Override
    public void onFail(String message) {
        // Only re-enables submitting so the user can retry. No message is shown from here.
        isRealNaming = false;
    }

    @Override
    public void captchaDuration(long duration) {
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收");
        // The send label stays unclickable until resetCaptchaButton runs, either from the timer's
        // onFinish or from the presenter's resetCaptcha.
        sendSmsView.setClickable(false);
        // Ticks every 1000 ms for the given duration in ms. With 60000 the label counts down one
        // second at a time until onFinish restores it.
        timer = new CountDownTimer(duration, 1000){

            @Override
            public void onTick(long millisUntilFinished) {
                showCaptchaInterval(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                resetCaptchaButton();
            }
        };
        timer.start();
    }

    @Override
    public void resetCaptcha() {
        resetCaptchaButton();
    }

    @Override
    public void onDestroyView() {
        // The countdown updates views that are about to go away.
        if(null != timer) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Cancelling here is also reached from onFinish, where the timer has already ended.
     */
    private void resetCaptchaButton() {
        sendSmsView.setClickable(true);
        if(null != timer) {
            timer.cancel();
        }
        sendSmsView.setText("重新发送");
    }

    private void showCaptchaInterval(long millisUntilFinished) {
        // Converts to whole seconds by integer division. For example, 45900 ms shows "45".
        String text = "" + millisUntilFinished / 1000;
        sendSmsView.setText(text);
    }

    @Override
    public void closePage() {

    }

    @Override
    public void showClientError(String message) {

    }

    @Override
    public void showServerError(String message) {

    }

    /**
     * Used when forced: reports REALNAME_QUIT, which differs from the close action code.
     */
    private void quit(){
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.REALNAME_QUIT.actionCode,
                null, "退出实名认证");
        finish();
    }

    private void closeWindow(){
        // Used when not forced: reports REALNAME_CLOSE.
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.REALNAME_CLOSE.actionCode,
                null, "关闭实名认证");
        finish();
    }

    /**
     * Validates input locally, then starts one presenter request. The guard is released on each
     * early return so the user can correct input and resubmit.
     */
    private void realName(){
        if(isRealNaming) {   // 如果正在实名，则返回
            return;
        }
        isRealNaming = true;

        String name = nameView.getText().toString();
        String idCard = idCardView.getText().toString();

        // Only the name is checked here. The ID number goes to the presenter even when empty.
        if(TextUtils.isEmpty(name)){
            isRealNaming = false;
            UIManager.getInstance().showCustomToast("姓名不能为空");
            return;
        }

        // The code is read up front but is passed only in the mobile branch.
        String otp = smsView.getText().toString();

        if(needMobileNo) {
            String mobileNo = mobileView.getText().toString();
            if (TextUtils.isEmpty(mobileNo) || mobileNo.length() != CHINA_MOBILE_LENGTH) {
                isRealNaming = false;
                UIManager.getInstance().showCustomToast("手机号码格式不正确");
                return;
            }
            // Sends the fixed ID type "IDCard" and region "CN" along with the phone number and SMS
            // code.
            presenter.realnameWithMobile(name, "IDCard", idCard, mobileNo, "CN", otp);
        } else {
            presenter.realname(name, "IDCard", idCard);
        }
    }

    /**
     * No local check on the number. The presenter's answer arrives through captchaDuration or
     * resetCaptcha.
     */
    private void requestSms(){
        String mobileNo = mobileView.getText().toString();
        presenter.requestCaptcha(mobileNo, "CN");
    }

}
