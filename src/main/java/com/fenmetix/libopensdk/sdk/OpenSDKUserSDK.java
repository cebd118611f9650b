/*
 * Picks which MainLoginActivity screen to open when the user SDK starts. When the activation-code
 * switch in config is on, a presenter's checkBind decides: on() continues to login, and off()
 * opens the activation-code screen. When the switch is off, login runs at once. login chooses the
 * LOGIN_TYPE from the saved user info and the configured auth types.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.storage.impl.ResourceRepositoryImpl;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.asdk.AUserSDK;
import com.fenmetix.libopensdk.login.presenter.impl.ActivationCodePresenterImpl;
import com.fenmetix.libopensdk.login.ui.ActivationCodeView;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenSDKUserSDK extends AUserSDK implements ActivationCodeView {

  @Override
  public void init(Activity mActivity) {
    this.mActivity = mActivity;
    String switchStr = DataManager.getInstance().getConfigInfo().getCodeAffectAuthConfig("switch");
    // Boolean.valueOf is true only for "true" in any case, so a value like "1" or "yes" skips the
    // activation check.
    if (!TextUtils.isEmpty(switchStr) && Boolean.valueOf(switchStr)) {
      checkActivationStatus();
    } else {
      login();
    }
  }


  private void checkActivationStatus() {
    // A new presenter is built on each call with the background executor and main thread, and it
    // answers through on() or off().
    new ActivationCodePresenterImpl(ThreadExecutor.getInstance(),MainThreadImpl.getInstance(),new ResourceRepositoryImpl(),this).checkBind(new ActivationCodeView.CheckActivationStatus() {
      @Override
      public void on() {
        login();
      }

      @Override
      public void off() {
        activation();
      }
    });
  }

  private void activation() {
    Intent intent = new Intent(mActivity, MainLoginActivity.class);
    intent.putExtra("LOGIN_TYPE", "Activation");//激活码
    mActivity.startActivity(intent);
  }

  /**
   * A saved openId marks a returning user: "Temporary" (exact case) gets TemporaryAutoLogin,
   * anything else gets Quick. Without one, a config listing "Dynamic" picks OneKey if that is also
   * listed and supported, else Dynamic, and passes a DATA map that hides back and shows close. Any
   * other config gets "Other".
   */
  private void login() {
    OpenSDKUserInfo openSDKUserInfo = OpenSDKInst.instance().loadUserInfo();
    Intent intent = new Intent(mActivity, MainLoginActivity.class);
    if (!TextUtils.isEmpty(openSDKUserInfo.getOpenId())) {
      if (openSDKUserInfo.getOauthType().equals("Temporary")) {
        intent.putExtra("LOGIN_TYPE", "TemporaryAutoLogin");//试玩自动登录
      } else {
        intent.putExtra("LOGIN_TYPE", "Quick");//快速登录
      }
    } else {
      List<String> loginList = new ArrayList<>(DataManager.getInstance().getConfigInfo().getAndAuthType());
      if (loginList.contains("Dynamic")) {
        if (loginList.contains("OneKey") && OpenSDKInst.instance().isSupportOneKey()) {
          intent.putExtra("LOGIN_TYPE", "OneKey");
        } else {
          intent.putExtra("LOGIN_TYPE", "Dynamic");
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("back_button", "false");
        map.put("close_button", "true");
        intent.putExtra("DATA", map);
      } else {
        intent.putExtra("LOGIN_TYPE", "Other");
      }
    }
    mActivity.startActivity(intent);
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void hideProgress() {

  }

  @Override
  public void closePage() {

  }

  @Override
  public void onSuccess(String result) {

  }

  @Override
  public void onFail(String msg) {

  }
}
