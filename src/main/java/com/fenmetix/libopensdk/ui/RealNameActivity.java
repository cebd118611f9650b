/*
 * Real-name verification dialog that collects a name and an ID card number, plus a phone number
 * and SMS code in mobile mode, and passes them to a RealNamePresenter. The presenter reports back
 * through the RealNameView callbacks: captchaDuration starts the resend countdown, resetCaptcha
 * re-enables the send button, and onSuccess reports a successful login and closes the screen. The
 * OAuth type decides whether the phone fields are shown. The realname_force config hides the close
 * button and swallows the back key.
 */
package com.fenmetix.libopensdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseActivity;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.ui.presenter.RealNamePresenter;
import com.fenmetix.libopensdk.ui.presenter.impl.RealNamePresenterImpl;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class RealNameActivity extends BaseActivity implements RealNameView {
    private RealNamePresenter presenter;
    private EditText nameView;
    private EditText idcardView;
    private EditText mobileView;
    private EditText smsView;
    private TextView sendSmsView;
    private LinearLayout mobileLayout;
    private LinearLayout smsLayout;
    private ImageView closeView;
    /**
     * Only hideMobileView changes this, switching to ID card mode, and realname() reads it to pick
     * the presenter call.
     */
    private boolean type = true;//true 手机号方式，false 身份证方式

    /**
     * Created for each code request in captchaDuration; cancelled in resetCaptchaButton and in
     * onDestroy.
     */
    private CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_realname_register"));
        // The presenter gets this activity as its view, plus a background executor and a
        // main-thread handle to post results back on.
        presenter = new RealNamePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this, new ResourceRepositoryImpl());

        mobileLayout = findViewById(AndroidUtil.getIdentifier(this, "mobile_layout"));
        smsLayout = findViewById(AndroidUtil.getIdentifier(this, "sms_layout"));
        nameView = findViewById(AndroidUtil.getIdentifier(this, "name"));
        idcardView = findViewById(AndroidUtil.getIdentifier(this, "idcard"));
        mobileView = findViewById(AndroidUtil.getIdentifier(this, "mobile"));
        smsView = findViewById(AndroidUtil.getIdentifier(this, "sms"));
        sendSmsView = findViewById(AndroidUtil.getIdentifier(this, "send_sms"));
        sendSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSms();
            }
        });
        Button okView = findViewById(AndroidUtil.getIdentifier(this, "ok"));
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                realname();
            }
        });
        closeView = findViewById(AndroidUtil.getIdentifier(this, "close"));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both calls read views found above, so they must stay after the findViewById lookups.
        hideMobileView();
        forceRealName();
    }

    @Override
    public int setWindowWidth() {
        return ScreenUtil.dip2px(this, 300);
    }

    @Override
    public int setWindowHeight() {
        return ScreenUtil.dip2px(this, 300);
    }

    @Override
    public void onBackPressed() {
        // Boolean.valueOf is true only for the text "true" in any case; null or any other value
        // allows a normal back press.
        Boolean forceRealName = Boolean.valueOf(DataManager.getInstance().getConfigInfo().getRealNameConfig("realname_force"));
        if (forceRealName) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks so the countdown doesn't keep running after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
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
    public void showServerError(String errorMsg) {

    }

    @Override
    public void showClientError(String errorMsg) {

    }

    @Override
    public void resetCaptcha() {
        resetCaptchaButton();
    }

    @Override
    public void closePage() {

    }

    @Override
    public void onSuccess(String successStr) {
        loginSuccess();
    }

    @Override
    public void onFail(String failStr) {

    }

    @Override
    public void captchaDuration(long duration) {
        // Disables the send button and counts down in one-second steps. For example, a duration of
        // 60000 ms shows the remaining seconds on the button, and onFinish then restores the
        // resend label.
        UIManager.getInstance().showCustomToast("短信验证码已发送，请注意查收");
        sendSmsView.setClickable(false);
        timer = new CountDownTimer(duration, 1000) {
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

    /**
     * Called both when the countdown finishes and when the presenter asks for a reset. Cancelling
     * an already finished timer has no effect, so both paths can share this method.
     */
    private void resetCaptchaButton() {
        sendSmsView.setClickable(true);
        if (timer != null) {
            timer.cancel();
        }
        sendSmsView.setText("重新发送");
    }

    private void showCaptchaInterval(long millisUntilFinished) {
        // Integer division truncates the remaining time, so 4500 ms shows "4".
        String str = "" + millisUntilFinished / 1000;
        sendSmsView.setText(str);
    }

    private void loginSuccess() {
        // Reports LOGIN_SUCCESS to the SDK login callback with the stored user info and an empty
        // message, then closes the dialog.
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_SUCCESS.actionCode, OpenSDKInst.instance().getUserInfo(), "");
        finish();
    }

    private void realname() {
        String name = nameView.getText().toString();
        String idcard = idcardView.getText().toString();
        String phone = mobileView.getText().toString();
        String sms = smsView.getText().toString();
        // Both paths send the fixed ID type "IDCard". Mobile mode also sends the phone number, the
        // region "CN" and the SMS code.
        if (type) {
            presenter.realnameWithMobile(name, "IDCard", idcard, phone, "CN", sms);
        } else {
            presenter.realname(name, "IDCard", idcard);
        }
    }

    private void requestSms() {
        String phone = mobileView.getText().toString();
        // The phone number is passed as typed; the region is fixed to "CN".
        presenter.requestCaptcha(phone, "CN");
    }

    private void hideMobileView() {
        String oauthType = OpenSDKInst.instance().getOauthType();
        // In Dynamic mode the phone and SMS rows are removed with GONE, the window is shortened to
        // 230 dp, and submission switches to the ID-card-only call.
        if (oauthType.equals("Dynamic")) {
            mobileLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.GONE);
            super.setWindowSize(ScreenUtil.dip2px(this, 300), ScreenUtil.dip2px(this, 230));
            type = false;
        }
    }

    private void forceRealName() {
        Boolean forceRealName = Boolean.valueOf(DataManager.getInstance().getConfigInfo().getRealNameConfig("realname_force"));
        if (forceRealName) {
            // INVISIBLE hides the button but keeps its layout space, so the header does not shift.
            closeView.setVisibility(View.INVISIBLE);
        }
    }
}
