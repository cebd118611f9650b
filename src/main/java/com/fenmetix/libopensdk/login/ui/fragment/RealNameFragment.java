/*
 * Collects real-name details (name, ID card and, if the user has no bound mobile, a phone number
 * and SMS code) and sends them through the presenter. Presenter callbacks drive the SMS countdown
 * and completion, and a success finishes the pending login. Arguments and the recent account's
 * real-name requirement decide whether the screen can be closed, and whether closing still counts
 * as login success.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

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
import com.fenmetix.libopensdk.constant.DataKeys;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.RealNameView;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.libopensdk.ui.presenter.impl.RealNamePresenterImpl;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

public class RealNameFragment extends BaseFragment implements RealNameView {

  private static final int CHINA_MOBILE_LENGTH = 11;

  private boolean needMobile = false;

  private LinearLayout mobileLayout;
  private LinearLayout smsLayout;
  private EditText nameView;
  private EditText idCardView;
  private EditText mobileView;
  private EditText smsView;
  private TextView sendSmsView;
  private Button okButton;
  private ImageView closeView;
  private TextView realNameNotice;

  private RealNamePresenter presenter;

  private CountDownTimer timer;
  /**
   * Taken from the "close_and_login_success" argument; true means closing this page still
   * completes the login instead of only leaving.
   */
  private boolean returnLoginSuccess = true;
  /**
   * Guards against duplicate submissions; set on submit and cleared on validation failure, onFail
   * or success.
   */
  private boolean isRealNaming = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    setContentView(inflater, container, "opensdk_realname_register");

    initViews();
    initParams();
    initClickListener();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops the countdown so that ticks no longer update a destroyed view.
    if (timer != null) {
      timer.cancel();
    }
    super.onDestroyView();
  }

  private void initViews() {
    mobileLayout = (LinearLayout) findView("mobile_layout");
    smsLayout = (LinearLayout) findView("sms_layout");
    nameView = (EditText) findView("name");
    idCardView = (EditText) findView("idcard");
    mobileView = (EditText) findView("mobile");
    smsView = (EditText) findView("sms");
    sendSmsView = (TextView) findView("send_sms");
    okButton = (Button) findView("ok");
    closeView = (ImageView) findView("close");
    realNameNotice = (TextView) findView("notice");
  }

  private void initParams() {
    presenter = new RealNamePresenterImpl(ThreadExecutor.getInstance(),
        MainThreadImpl.getInstance(), this,
        new ResourceRepositoryImpl()
    );

    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.containsKey("close_and_login_success")) {
        returnLoginSuccess = Boolean.parseBoolean(bundle.getString("close_and_login_success"));
      }
    }

    // Users without a bound mobile must add one, so the phone and SMS rows stay visible only in
    // that case.
    needMobile = !OpenSDKInst.instance().getUserInfo().isMobile();
    if (!needMobile) {
      mobileLayout.setVisibility(View.GONE);
      smsLayout.setVisibility(View.GONE);
    }

    // A forced real-name requirement hides the close button; onBackPressed also ignores back in
    // that case.
    if(DataManager.getInstance().getRecentLoginAccount().needReal()==DataKeys.RealName.REAL_NAME_FORCE){
      closeView.setVisibility(View.INVISIBLE);
    }

    String policy = DataManager.getInstance().getConfigInfo().getRealNamePolicyText();
    if (!policy.isEmpty()) {
      realNameNotice.setText(policy);
    }
  }

  private void initClickListener() {
    okButton.setOnClickListener(v -> realName());
    sendSmsView.setOnClickListener(v -> requestSms());
    closeView.setOnClickListener(v -> {
      if (returnLoginSuccess) {
        loginSuccess();
        return;

      }

      AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.realname_close, "", "login");
      LogUtil.d("close realName");
      finish();
    });
  }

  @Override
  public boolean onBackPressed() {
    // Back is always consumed; under a forced real-name requirement it does nothing at all.
    if(DataManager.getInstance().getRecentLoginAccount().needReal()!=DataKeys.RealName.REAL_NAME_FORCE){
      if (returnLoginSuccess) {
        loginSuccess();
      } else {
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.realname_close, "", "login");
        finish();
      }
    }
    return true;
  }

  @Override
  public void closePage() {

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
  public void showClientError(String message) {

  }

  @Override
  public void showServerError(String message) {

  }

  @Override
  public void onSuccess(String result) {
    loginSuccess();
  }

  @Override
  public void onFail(String description) {
    isRealNaming = false;
  }

  /**
   * Disables the send button and counts down from duration in 1s ticks. Example: 59400ms left
   * shows "59", because the division truncates.
   */
  @Override
  public void captchaDuration(long duration) {
    UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收");
    sendSmsView.setClickable(false); //请求短信验证码成功，按钮不可点击
    timer = new CountDownTimer(duration, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        showCaptchaInterval(millisUntilFinished);
      }

      @Override
      public void onFinish() {
        resetCaptchaButton();
      }
    }.start();
  }

  @Override
  public void resetCaptcha() {
    resetCaptchaButton();
  }

  /**
   * Used both when the countdown ends and when the presenter asks for a reset; re-enables sending.
   */
  private void resetCaptchaButton() {
    sendSmsView.setClickable(true);
    if (timer != null) {
      timer.cancel();
    }
    sendSmsView.setText("重新发送");
  }

  private void showCaptchaInterval(long millisUntilFinished) {
    String time = millisUntilFinished / 1000 + "";
    sendSmsView.setText(time);
  }

  /**
   * Clears the guard, reports completion, tells the SDK the login succeeded, and closes this page.
   */
  private void loginSuccess() {
    isRealNaming = false;
    AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.realname_finish, "", "login");
    OpenSDKInst.instance().loginSuccess();
    finish();
  }

  private void realName() {
    if (isRealNaming) { //防止用户连续快速点击确定按钮
      return;
    }
    isRealNaming = true;
    String name = nameView.getText().toString();
    String idCard = idCardView.getText().toString();
    String mobile = mobileView.getText().toString();

    if (TextUtils.isEmpty(name)) {
      isRealNaming = false;
      UIManager.getInstance().showCustomToast("姓名不能为空");
      return;
    }

    AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.realname_confirm);
    final String smsCode = smsView.getText().toString();
    if (needMobile) {
      // Only a length check: the number must be exactly 11 characters.
      if (TextUtils.isEmpty(mobile) || mobile.length() != CHINA_MOBILE_LENGTH) {
        isRealNaming = false;
        UIManager.getInstance().showCustomToast("手机号码格式不正确");
        return;
      }
      presenter.realnameWithMobile(name, "IDCard", idCard, mobile, "CN", smsCode);
      return;
    }
    presenter.realname(name, "IDCard", idCard);
  }

  private void requestSms() {
    String mobile = mobileView.getText().toString();
    presenter.requestCaptcha(mobile, "CN");
  }
}
