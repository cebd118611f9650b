/*
 * Runs an in-game payment. pay first looks up the user's available coupons. Depending on the
 * result it opens a coupon pay screen, pays straight away with the only configured pay type, opens
 * the pay-type page, or sends temporary-account users to an account-binding login screen. The
 * constructor registers the instance on the event bus, so its @Subscribe methods receive pay
 * events that this class and other code post; the fail, cancel and finish events clear the loading
 * indicator and unlock the paying status. The static singlePay flag, set in readyToPay, decides
 * whether results go to the game's pay callback or to statistics. init supplies the Activity that
 * launches screens, so it has to run before pay.
 */
package com.fenmetix.libopensdk.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.fenmetix.libopensdk.asdk.APaySDK;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.common.OpenSDKConfigUtil;
import com.fenmetix.libopensdk.common.PayRequestUtil;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.PayCancelEvent;
import com.fenmetix.libopensdk.event.PayCheckEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.isdk.OpenSDKCouponCallback;
import com.fenmetix.libopensdk.login.ui.TipsDialog;
import com.fenmetix.libopensdk.login.ui.activity.MainLoginActivity;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.pay.ui.activity.PayActivity;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenSDKPaySDK extends APaySDK {

  /**
   * Internal codes passed to showToast to choose the message; they are only compared with each
   * other inside this class.
   */
  private static final int PAY_FAIL = 0x7D2;
  private static final int PAY_CANCEL = 0x7D3;
  private Activity mActivity;
  /**
   * Static, so every instance shares it. readyToPay sets it to true only when exactly one pay type
   * is configured. The coupon path in doPay never sets it, so there it keeps the value from the
   * previous payment.
   */
  public static boolean singlePay = false;

  /**
   * Registering here means subscriptions start as soon as the object is constructed, which
   * SDKContainer does by reflection.
   */
  public OpenSDKPaySDK() {
    BusProvider.getInstance().register(this);
  }

  @Override
  public void init(Activity activity) {
    this.mActivity = activity;
  }

  @Override
  public void pay(OpenSDKOrderInfo orderInfo) {
    doPay(orderInfo);
  }

  /**
   * Posts a PayEvent carrying the activity, order and pay type; startPay in this class also
   * receives it but acts only when the type is "pay_activity".
   */
  private void singlePay(OpenSDKOrderInfo orderInfo, String payType) {
    PayEvent payEvent = new PayEvent();
    payEvent.setContext(mActivity);
    payEvent.setOrderInfo(orderInfo);
    payEvent.setPayType(payType);
    LogUtil.d("payType@" + payType);
    BusProvider.getInstance().post(payEvent);
  }


  /**
   * The loading indicator is shown before the asynchronous coupon lookup and dismissed on every
   * outcome in the callback. A non-empty coupon list is stored in DataManager, and PayActivity is
   * opened with the "payCalculate" extra instead of the order. A failed lookup or an empty list
   * falls through to readyToPay.
   */
  private void doPay(OpenSDKOrderInfo orderInfo) {
    UIManager.getInstance().showLoading();

    OpenSDKConfigUtil.getAvailableCoupon(orderInfo.getCpUserId(), new OpenSDKCouponCallback() {
      @Override
      public void onCouponResult(CouponInfo couponInfo) {
        UIManager.getInstance().dismissLoading();
        if (couponInfo.isOk()) {
          List<CouponModel> couponModels = couponInfo.getCouponModels();
          if (couponModels.size() > 0) {
            DataManager.getInstance().setCouponModels(couponModels);
            Intent intent = new Intent(DataManager.getInstance().getActivity(), PayActivity.class);
            intent.putExtra("payIntent", "payCalculate");
            DataManager.getInstance().getActivity().startActivity(intent);
          } else {
            readyToPay(orderInfo);
          }
        } else {
          readyToPay(orderInfo);
        }

      }
    });
  }

  /**
   * A list of exactly one entry, such as [X], calls singlePay(order, X.getPayType()). A list of
   * two or more entries, or an empty list, goes to displayPayPage with singlePay false.
   */
  private void readyToPay(OpenSDKOrderInfo orderInfo) {
    ArrayList<PayTypeInfo> payTypeInfos = DataManager.getInstance().getConfigInfo().getAndPayPlat();
    if (payTypeInfos.size() == 1) {
      singlePay = true;
      singlePay(orderInfo, payTypeInfos.get(0).getPayType());
    } else {
      singlePay = false;
      displayPayPage(orderInfo);
    }
  }

  private void displayPayPage(OpenSDKOrderInfo orderInfo) {
    // The comparison ignores case, and temporary accounts are sent to bind an account instead of
    // seeing the pay page.
    if (OpenSDKInst.instance().getOauthType().equalsIgnoreCase("Temporary")) {
      tmpPayAlert();
    } else {
      displayPayActivity(orderInfo);
    }
  }

  private void tmpPayAlert() {
    Intent intent = new Intent(mActivity, MainLoginActivity.class);
    intent.putExtra("LOGIN_TYPE", "TmpPayBindAccount");
    mActivity.startActivity(intent);
  }

  private void displayPayActivity(OpenSDKOrderInfo orderInfo) {
    Intent intent = new Intent(mActivity, PayActivity.class);
    // The order travels under the SDKConfig.OPENSDK_ORDER_INFO key, which PayActivity reads back.
    intent.putExtra(SDKConfig.OPENSDK_ORDER_INFO, orderInfo);
    mActivity.startActivity(intent);
  }


  /**
   * Receives every PayEvent, including those from singlePay; "pay_activity" opens the page with
   * the order held by OpenSDKInst, not any order on the event.
   */
  @Subscribe
  public void startPay(PayEvent event) {
    if (event.getPayType().equalsIgnoreCase("pay_activity")) {
      displayPayActivity(OpenSDKInst.instance().getOrderInfo());
    }
  }

  /**
   * Deletes the order, dismisses loading and releases the paying lock. In single-pay mode the
   * failure goes to the game's pay callback with null data; otherwise it is forwarded to
   * StatisticsManager as a PayResultEvent.
   */
  @Subscribe
  public void payFailListener(PayFailEvent event) {
    deleteOrder(event.getOrderId());
    dismissLoading();
    StatusManager.unlockPayingStatus();

    if (singlePay) {
      OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_FAIL.actionCode,
          null, event.getErrorMsg());
    } else {
      PayResultEvent payResultEvent = new PayResultEvent();
      payResultEvent.setType(event.getType());
      payResultEvent.setDetail(event.getDetail());
      payResultEvent.setOrderId(event.getOrderId());
      payResultEvent.setFailInfo(event.getErrorMsg());
      StatisticsManager.getInstance().post(payResultEvent);
    }

    // An expired-login error code returns before the toast in both modes, and only single-pay mode
    // shows the re-login dialog.
    if (SDKConfig.OPENSDK_TOKEN_INVALID.equals(event.getErrorCode())) {
      if (singlePay) {
        tokenOut();
      }
      return;
    }
    showToast(PAY_FAIL, event.getErrorMsg());
  }

  /**
   * Cancels are always reported to statistics with the fixed type, while the game callback is told
   * only in single-pay mode. A null or empty order id is ignored by deleteOrder.
   */
  @Subscribe
  public void onPayCancel(PayCancelEvent event) {
    PayResultEvent payResultEvent = new PayResultEvent();
    payResultEvent.setType("OPENSDK_PAY_CANCEL");
    payResultEvent.setDetail(event.getDetail());
    StatisticsManager.getInstance().post(payResultEvent);

    if(singlePay) {
      OpenSDKInst.instance().getPayCallback()
          .onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
    }
    dismissLoading();
    StatusManager.unlockPayingStatus();
    deleteOrder(event.getOrderId());
    showToast(PAY_CANCEL, null);
  }

  /**
   * Only releases the lock and the loading indicator; the order is not deleted and no callback is
   * made.
   */
  @Subscribe
  public void onPayFinish(PayFinishedEvent event){
    StatusManager.unlockPayingStatus();
    dismissLoading();
  }

  @Subscribe
  public void checkOrder(PayCheckEvent event){
    // This class dismisses this indicator only in the finish, fail and cancel handlers.
    showLoading();
  }


  /**
   * A null or empty id returns early, so no delete request is sent; otherwise the channel and
   * grant app travel with the id.
   */
  private void deleteOrder(String orderId) {
    if(orderId == null || "".equals(orderId)) {
      return;
    }
    HashMap<String, Object> paramMap = new HashMap<>();
    paramMap.put("channel", OpenSDKInst.instance().getChannel());
    paramMap.put("grant_app", OpenSDKInst.instance().getGrantApp());
    PayRequestUtil.deleteOrder(orderId, paramMap);
  }

  private void showToast(int code, String msg) {
    // In single-pay mode, a client toast "switch" of "true" (any case) suppresses both the toast
    // and the log line.
    if(singlePay && "true".equalsIgnoreCase(DataManager.getInstance().getConfigInfo().getClientToastConfig("switch"))) {
      return;
    }
    switch (code) {
      case PAY_FAIL:
        // A failure falls back to the default failure text when no message came; a cancel always
        // uses fixed text; any other code yields "", so nothing is shown and only an empty log is
        // written.
        msg = TextUtils.isEmpty(msg) ? "支付失败" : msg;
        break;
      case PAY_CANCEL:
        msg = "支付取消";
        break;
      default:
        msg = "";
    }

    if(!msg.isEmpty()) {
      UIManager.getInstance().showCustomToast(msg);
    }
    LogUtil.d(msg);
  }

  /**
   * Reached only in single-pay mode on an expired login. Confirming the dialog removes the stored
   * account, marks the user logged out and reports LOGOUT_SUCCESS to the login callback.
   */
  private void tokenOut() {
    new TipsDialog(mActivity, "登录信息已失效，请重新登录", (Dialog dialog) -> {
      dialog.dismiss();
      OpenSDKUserInfo openSDKUserInfo = OpenSDKInst.instance().getUserInfo();
      DataManager.getInstance().deleteAccount(openSDKUserInfo);
      OpenSDKInst.instance().setLogin(false);
      OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGOUT_SUCCESS.actionCode, null, "logout");
    }).show();
  }


  private void dismissLoading() {
    UIManager.getInstance().dismissLoading();
  }

  private void hideLoading() {
    UIManager.getInstance().hideLoading();
  }

  private void showLoading() {
    UIManager.getInstance().showLoading();
  }


}
