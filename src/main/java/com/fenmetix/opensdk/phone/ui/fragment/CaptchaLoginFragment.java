/*
 * Screen for the SMS code that either logs in or binds the phone number passed from the previous
 * screen. Arguments supply the number, country code, bind flag and pay-bind flag. On creation it
 * either resumes a running countdown or asks the presenter for a code. The presenter answers
 * through the LoginView methods: captchaDuration starts the resend countdown and disables the
 * resend label, onFail clears the input and resumes or resets the countdown, and closePage
 * finishes. Filling every code cell sends bind or login and pauses the countdown.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.manager.AnalyticsManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.phone.presenter.LoginPresenter;
import com.fenmetix.opensdk.phone.presenter.impl.LoginPresenterImpl;
import com.fenmetix.opensdk.phone.ui.CountTimeDownUtil;
import com.fenmetix.opensdk.phone.ui.LoginView;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;

public class CaptchaLoginFragment extends BaseFragment implements LoginView {

    /**
     * Argument keys that BindMobileFragment also uses; every value is passed as a string.
     */
    public static final String BIND_MOBILE = "bind_mobile";
    public static final String MOBILE_KEY = "mobile_key";
    public static final String COUNTRY_KEY = "country_key";

    private TextView timerView;
    private VerificationCodeEditText captchaEditView;

    private LoginPresenter presenter;
    private CountTimeDownUtil countTimeDownUtil;
    private String mobile;
    private String countryCode;

    private boolean bindMobile = false;
    private boolean tmpPayBindAccount = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_captcha_page");
        // The presenter gets this fragment as its view, so every result comes back through the
        // LoginView callbacks below.
        presenter = new LoginPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());
        countTimeDownUtil = new CountTimeDownUtil();

        TextView mobileView = findView("mobile_view");

        timerView = findView("time_view");

        captchaEditView = findView("captcha_view");
        ImageView backView = findView("back");

        //接收外部传参
        Bundle bundle = getArguments();
        if (bundle != null) {
            //手机号
            mobile = bundle.getString(MOBILE_KEY);
            if (!TextUtils.isEmpty(mobile)) {
                mobileView.setText("发送至 " + mobile);
            }

            //绑定手机号
            if (bundle.containsKey(BIND_MOBILE)) {
                // The key is checked first; a missing key, or any value other than "true" in any
                // case, leaves the flag false.
                bindMobile = Boolean.parseBoolean(bundle.getString(BIND_MOBILE));
            } else {
                bindMobile = false;
            }

            //支付时绑定
            if (bundle.containsKey("pay_bind")) {
                tmpPayBindAccount = Boolean.parseBoolean(bundle.getString("pay_bind"));
            } else {
                tmpPayBindAccount = false;
            }

            // May be null when the argument is missing; it is passed to the presenter unchanged.
            countryCode = bundle.getString(COUNTRY_KEY);
        }


        countTimeDownUtil.setOnCountDownListener(new CountTimeDownUtil.OnCountDownListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can arrive after the fragment is detached, so the views are left alone
                // then.
                if (getActivity() == null) return;
                // The tick value is printed unchanged before "秒可重发", so 45 shows "45秒可重发".
                String countText = millisUntilFinished + "秒可重发";
                timerView.setText(countText);
            }

            @Override
            public void onFinish() {
                if (getActivity() == null) return;

                // Re-enables the label; resetCaptcha then restores its colour and its "重新发送" text
                // and clears the input.
                timerView.setEnabled(true);
                resetCaptcha();
            }
        });

        captchaEditView.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                // The bind flag from the arguments picks which request the finished code goes to.
                if (bindMobile) {
                    bind();
                } else {
                    login();
                }
                // Pausing keeps the remaining time so that onFail can resume the countdown.
                pauseCountDown();
            }
        });

        // Resend reuses the same number, country code and bind flag as the first request.
        timerView.setOnClickListener(view -> presenter.requestCaptcha(mobile, countryCode, bindMobile));

        backView.setOnClickListener(view -> {
            pauseCountDown();
            popBackStack();
        });

        // When a countdown is already running, no new code is requested, so opening the screen
        // again sends no second SMS.
        if (countTimeDownUtil.isCounting()) {
            resumeCountDown();
        } else {
            presenter.requestCaptcha(this.mobile, countryCode, bindMobile);
        }

        //统计事件
        AnalyticsManager.getInstance().setCurPage("输入验证码");
        // Reported after setCurPage, so the page_view event is tied to this page.
        AnalyticsManager.getInstance().reportEvent("page_view", null);

        return rootView;
    }

    /**
     * 验证码登录
     */
    private void login() {
        // Reads the complete code from the input cells when the last one is filled.
        String captcha = captchaEditView.getText().toString();
        presenter.captchaLogin(mobile, captcha, countryCode);

        //统计事件
        AnalyticsManager.getInstance().reportEvent("login_phone_end", null);
        AnalyticsManager.getInstance().setLastPage("输入验证码");
    }

    /**
     * 绑定手机号
     */
    private void bind() {
        String captcha = captchaEditView.getText().toString();
        // Unlike login, bind also forwards the pay-bind flag.
        presenter.bind(mobile, captcha, countryCode, tmpPayBindAccount);
    }

    @Override
    public boolean onBackPressed() {
        // The countdown is paused before the base class handles back.
        pauseCountDown();
        return super.onBackPressed();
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
    public void onSuccess(String msg) {

    }

    @Override
    public void onFail(String msg) {
        // Clears the rejected code so the user can type a new one.
        captchaEditView.setText("");

        // If time is left the countdown continues; otherwise the label is reset so the user can
        // request a new code.
        if (countTimeDownUtil.isCounting()) {
            resumeCountDown();
        } else {
            resetCaptcha();
        }
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_verify_code_failed, "", msg);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void captchaDuration(long msg) {
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收", true);
        int color = ResourceUtil.getColor(getActivity(), "edit_hint_color");

        countTimeDownUtil.start(msg);

        // Resend stays disabled until onFinish or resetCaptcha enables it again.
        timerView.setEnabled(false);
        timerView.setTextColor(color);
    }

    private void pauseCountDown() {
        // Passes false, where resetCaptcha passes true; a paused count is picked up later through
        // continueCount.
        countTimeDownUtil.cancel(false);
    }

    public void resumeCountDown() {
        timerView.setEnabled(false);
        countTimeDownUtil.continueCount();
    }

    @Override
    public void showClientError(String msg) {

    }

    @Override
    public void showServerError(String msg) {

    }

    @Override
    public void resetCaptcha() {
        // Cancels before the activity check, so the countdown stops even when the views can no
        // longer be updated.
        countTimeDownUtil.cancel(true);
        if (getActivity() == null) return;

        int color = ResourceUtil.getColor(getActivity(), "title");

        timerView.setTextColor(color);
        timerView.setText("重新发送");
        timerView.setEnabled(true);
        captchaEditView.setText("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countTimeDownUtil != null) {
            // Dropping the listener keeps later ticks or a finish from reaching this destroyed
            // fragment's views.
            countTimeDownUtil.setOnCountDownListener(null);
        }
    }
}
