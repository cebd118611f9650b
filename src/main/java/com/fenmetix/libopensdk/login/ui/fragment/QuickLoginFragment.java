/*
 * Shows the quick-login screen for the most recent saved account, lets the user pick or delete
 * other saved accounts from a drop-down list, and routes to other login screens. onCreateView
 * loads account history first, because both the popup adapter and the one-key check read the lists
 * and currentUserInfo it fills. Logging in goes through the presenter, while switching screens
 * posts a LoginEvent on the bus with back/close/hide flags. accountList and hideAccountList are
 * kept index-aligned, so a position from the popup adapter indexes both.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseDialogFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.presenter.QuickLoginPresenter;
import com.fenmetix.libopensdk.login.presenter.impl.QuickLoginPresenterImpl;
import com.fenmetix.libopensdk.login.ui.AccountRecyclerViewAdapter;
import com.fenmetix.libopensdk.login.ui.widget.MaxHeightRecyclerView;
import com.fenmetix.libopensdk.manager.AnalyticsManager;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

import java.util.ArrayList;

public class QuickLoginFragment extends BaseDialogFragment {

  private ImageView accountTypeView;
  private TextView accountView;
  private Button okButton;

  private PopupWindow popupWindow;

  /**
   * Saved accounts, most recent first; index 0 is the default selection.
   */
  private ArrayList<OpenSDKUserInfo> accountList = new ArrayList<>();
  /**
   * Same objects and order as accountList, with each toast replaced by its hidden form; this is
   * the list the popup adapter displays.
   */
  private ArrayList<OpenSDKUserInfo> hideAccountList = new ArrayList<>();
  private ImageView moreAccountIv;

  private QuickLoginPresenter presenter;
  private AccountRecyclerViewAdapter adapter;
  /**
   * Account submitted on login; replaced by setCurrentUserInfo or a history click, so it stays an
   * empty object only when there is no history.
   */
  private OpenSDKUserInfo currentUserInfo = new OpenSDKUserInfo();
  private TextView otherLoginView;
  /**
   * Static, so the automatic first login in onResume fires at most once across all instances in
   * the process.
   */
  private static boolean hasTriggerAutoLogin = false;
  /**
   * True when only Dynamic and OneKey are configured, one-key is supported and the current account
   * is OneKey; phone login then hides its "other login" option.
   */
  private boolean isHideOneKey;
  /**
   * True when Dynamic is the only configured login type; keeps the other-login link hidden even
   * after the popup closes.
   */
  private boolean isJustPhoneLogin;

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_activity_login"), container, false);
    presenter = new QuickLoginPresenterImpl(this, ThreadExecutor.getInstance(), MainThreadImpl.getInstance());

    accountTypeView = (ImageView) findView(rootView, "account_type");
    LinearLayout frameView = (LinearLayout) findView(rootView, "account_input_frame");
    LinearLayout accountInputFrame = (LinearLayout) findView(rootView, "account_input_frame");

    moreAccountIv = (ImageView) findView(rootView, "more_account");

    accountInputFrame.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showMoreAccount(frameView);
        moreAccountIv.setRotation(180);
      }
    });

    ImageView closeView = (ImageView) findView(rootView, "close");
    closeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loginCancel();
        finish();
      }
    });

    okButton = (Button) findView(rootView, "ok");
    okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        login();
      }
    });

    accountView = (TextView) findView(rootView, "account_id");

    // Must run before the popup is built and before the OneKey check below, since both depend on
    // the lists and currentUserInfo it fills.
    loadAccountHistory();

    popupWindow = initPopUpWindow(getActivity());

    // Restores the controls that showMoreAccount hid and turns the arrow back; otherLoginView is
    // assigned below but is only read once the popup is dismissed.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        okButton.setVisibility(View.VISIBLE);
        if (!isJustPhoneLogin) {
          otherLoginView.setVisibility(View.VISIBLE);
        }
        moreAccountIv.setRotation(0);
      }
    });


    otherLoginView = (TextView) findView(rootView, "other_login");
    ArrayList<String> loginTypeList = new ArrayList<>(DataManager.getInstance().getConfigInfo().getAndAuthType());
    // Dynamic as the sole configured type means there is no alternative login to offer.
    if (loginTypeList.size() == 1 && loginTypeList.contains("Dynamic")) {
      isJustPhoneLogin = true;
      otherLoginView.setVisibility(View.INVISIBLE);
    }

    if (loginTypeList.size() == 2 && loginTypeList.contains("Dynamic") && loginTypeList.contains("OneKey")) {
      if (OpenSDKInst.instance().isSupportOneKey() && currentUserInfo.getOauthType().equalsIgnoreCase("OneKey")) {
        isHideOneKey = true;
      }
    }

    // With exactly Dynamic and OneKey configured and one-key supported, the link switches to the
    // other of the two. Example: current account is OneKey, so it opens Dynamic with
    // hide_other_login. Without one-key support it opens Dynamic; any other configuration opens
    // the generic Other screen.
    otherLoginView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (loginTypeList.size() == 2 && loginTypeList.contains("Dynamic") && loginTypeList.contains("OneKey")) {
          if (OpenSDKInst.instance().isSupportOneKey()) {
            if (currentUserInfo.getOauthType().equalsIgnoreCase("Dynamic")) {
              gotoOtherLogin("OneKey", false);
            } else if (currentUserInfo.getOauthType().equalsIgnoreCase("OneKey")) {
              gotoOtherLogin("Dynamic", true);
            }
          } else {
            gotoOtherLogin("Dynamic", false);
          }

        } else {
          gotoOtherLogin("Other", false);
        }
      }

    });

    AnalyticsManager.getInstance().setCurPage("快捷登录");
    AnalyticsManager.getInstance().reportEvent("page_view", null);

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs in with the most recent account without waiting for a tap when the config requests it.
    if (!hasTriggerAutoLogin && DataManager.getInstance().getConfigInfo().getHideFirstLogin()) {
      hasTriggerAutoLogin = true;
      login();
    }
  }

  private void login() {
    AnalyticsManager.getInstance().reportEvent("login_quick_next", null);
    AnalyticsManager.getInstance().setLastPage("快捷登录");
    presenter.login(currentUserInfo);
  }

  /**
   * Hides the OK button and other-login link while the list is open so the drop-down does not
   * overlap live controls.
   */
  private void showMoreAccount(View view) {
    if (view == null) {
      return;
    }

    int[] positions = new int[2];
    view.getLocationOnScreen(positions);
    // Measures the content with unspecified specs before showing it anchored under the input
    // frame.
    popupWindow.getContentView().measure(0, 0);
    popupWindow.showAsDropDown(view);
    okButton.setVisibility(View.INVISIBLE);
    otherLoginView.setVisibility(View.INVISIBLE);
  }

  /**
   * Builds the account drop-down once; the adapter holds hideAccountList by reference, so later
   * list changes only need adapter notifications.
   */
  private PopupWindow initPopUpWindow(Activity activity) {
    LayoutInflater inflater = activity.getLayoutInflater();
    View view = inflater.inflate(AndroidUtil.getLayoutIdentifier(activity, "opensdk_more_account_window"), null);

    MaxHeightRecyclerView accountList = (MaxHeightRecyclerView) view.findViewById(AndroidUtil.getIdentifier(activity, "account_list"));

    // Caps the list at 100dp so that long histories scroll instead of growing the popup.
    accountList.setMaxHeight(ScreenUtil.dip2px(getActivity(), 100));

    adapter = new AccountRecyclerViewAdapter(activity, hideAccountList, new AccountRecyclerViewAdapter.Callback() {

      @Override
      public void onClick(int position) {
        onAccountHistoryClick(position);
        popupWindow.dismiss();
      }

      @Override
      public void onDel(int position) {
        onDelAccount(position);
      }

      @Override
      public void onAdd() {
        addAccount("true");
        popupWindow.dismiss();
      }
    });

    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setSmoothScrollbarEnabled(true);
    accountList.setLayoutManager(layoutManager);
    accountList.setAdapter(adapter);

    // The last argument makes the popup focusable, so it takes input while open.
    PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

    window.setTouchable(true);
    window.setFocusable(true);
    window.setBackgroundDrawable(new ColorDrawable(0x033FF000));

    return window;
  }

  /**
   * Uses accountList rather than the adapter's list; both share index order. Out-of-range
   * positions are ignored.
   */
  private void onAccountHistoryClick(int position) {
    if (position < accountList.size()) {
      currentUserInfo = accountList.get(position);
      accountView.setText(OpenSDKInst.instance().getHideAccount(currentUserInfo.getToast()));
      String oauthType = currentUserInfo.getOauthType().toLowerCase();
      // The account icon drawable is looked up by name from the lowercased oauth type, for example
      // "OneKey" becomes opensdk_account_onekey.
      accountTypeView.setImageDrawable(ResourceUtil.getDrawable(getActivity(), "opensdk_account_" + oauthType));
    }
  }

  private void addAccount(String backButtonVisibility) {
    gotoMobileLogin(backButtonVisibility);
  }

  /**
   * Removes the entry from both lists at the same index to keep them aligned, updates the adapter,
   * and deletes the account from storage.
   */
  private void deleteAccount(int position) {
    if (position < accountList.size()) {
      OpenSDKUserInfo userInfo = accountList.get(position);
      LogUtil.d("删除历史记录：" + userInfo.getNickName());
      accountList.remove(position);
      hideAccountList.remove(position);
      adapter.notifyItemRemoved(position);
      if (position != accountList.size()) {//删除的不是最后一个，后面的item会补上来，因此需要notify更新
        adapter.notifyItemRangeChanged(position, (hideAccountList.size() - position) + 1);
      }
      DataManager.getInstance().deleteAccount(userInfo);

      // Remaining accounts mean the first one becomes selected. An empty list clears stored
      // accounts and leaves this screen for one-key login when supported, otherwise for phone
      // login with its back button hidden, since there is nothing to go back to.
      if (accountList.size() > 0) {
        setCurrentUserInfo();
      } else {
        popupWindow.dismiss();
        DataManager.getInstance().clearAccount();
        LogUtil.d("跳转到手机登录或一键登录");
        accountView.setText("");
        if (OpenSDKInst.instance().isSupportOneKey()) {
          popBackStack();
          LoginEvent event = new LoginEvent();
          event.setLoginType("OneKey");
          BusProvider.getInstance().post(event);
        } else {
          addAccount("false");
        }
      }
      LogUtil.d("accountList size: " + accountList.size());
    }
  }

  /**
   * Asks for confirmation before deleting.
   */
  private void onDelAccount(int position) {
    deleteAccountHistory(position);
  }

  /**
   * Rebuilds both lists from stored history. Storage keeps the newest entry last, so the reverse
   * loop puts it first.
   */
  public void loadAccountHistory() {
    accountList.clear();
    hideAccountList.clear();
    ArrayList<OpenSDKUserInfo> history = DataManager.getInstance().getAccountList();
    for (int i = history.size() - 1; i >= 0; i--) { //显示列表是最近登录的排在前面(accountList是倒序)
      accountList.add(history.get(i));
      OpenSDKUserInfo userInfo = history.get(i);
      // Overwrites the toast on the stored object itself, which is shared with accountList.
      userInfo.setToast(OpenSDKInst.instance().getHideAccount(userInfo.getToast()));
      hideAccountList.add(userInfo);
    }
    if (accountList.size() > 0) {
      setCurrentUserInfo();
    }
  }

  /**
   * Opens phone login; backButtonVisibility is passed through as the string "true" or "false".
   */
  private void gotoMobileLogin(String backButtonVisibility) {
    LoginEvent event = new LoginEvent();
    event.setLoginType("Dynamic");
    event.setData("back_button", backButtonVisibility);
    event.setData("close_button", "true");
    if (isHideOneKey) {
      event.setData("hide_other_login", "true");
    }
    BusProvider.getInstance().post(event);
  }

  /**
   * Reports the analytics event matching loginType, sets the flags that screen reads, and posts
   * the event. Only Dynamic gets a close button and the optional hide_other_login flag.
   */
  private void gotoOtherLogin(String loginType, boolean hide_other_login) {
    LoginEvent event = new LoginEvent();
    if (loginType.equalsIgnoreCase("Other")) {

      AnalyticsManager.getInstance().reportEvent("login_other", null);
      event.setData("back_button", "true");
    } else if (loginType.equalsIgnoreCase("Dynamic")) {

      AnalyticsManager.getInstance().reportEvent("login_phone", null);
      event.setData("back_button", "true");
      event.setData("close_button", "true");
      if (hide_other_login) {
        event.setData("hide_other_login", "true");
      }

    } else if (loginType.equalsIgnoreCase("OneKey")) {

      AnalyticsManager.getInstance().reportEvent("login_onekey", null);
      event.setData("back_button", "true");
    }
    AnalyticsManager.getInstance().setLastPage("快捷登录");
    event.setLoginType(loginType);
    BusProvider.getInstance().post(event);
  }

  /**
   * The deletion itself runs only from the dialog's OK button; cancel just closes the dialog.
   */
  private void deleteAccountHistory(final int position) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    int layoutIdentifier = AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_delete_history_activity");
    View popLayout = getActivity().getLayoutInflater().inflate(layoutIdentifier, null);
    builder.setView(popLayout);
    final Button cancel = popLayout.findViewById(AndroidUtil.getIdentifier(getActivity(), "cancel"));
    final Button ok = popLayout.findViewById(AndroidUtil.getIdentifier(getActivity(), "ok"));
    final Dialog dialog = builder.create();

    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    ok.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        deleteAccount(position);
        dialog.dismiss();
      }
    });

    dialog.show();
    Window window = dialog.getWindow();
    if (window != null) {
      // Applied after show(), once the dialog window has its decor view, so the dialog keeps the
      // full-screen immersive look.
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    if (window != null) {
      window.setGravity(Gravity.CENTER);
      window.setDimAmount(0.3f);
      // Fixed 340×170dp dialog, converted to pixels for the current screen density.
      window.setLayout(ScreenUtil.dip2px(getActivity(), 340), ScreenUtil.dip2px(getActivity(), 170));
    }
  }

  /**
   * Treats back as a cancel: the host's login callback receives LOGIN_CANCEL and the event is
   * consumed.
   */
  @Override
  public boolean onBackPressed() {
    finish();
    loginCancel();
    return true;
  }

  private void loginCancel() {
    OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "登录取消");
  }

  /**
   * Precondition is a non-empty accountList; selects entry 0, the most recent account.
   */
  private void setCurrentUserInfo() {
    currentUserInfo = accountList.get(0);
    String oauthType = currentUserInfo.getOauthType().toLowerCase();
    accountTypeView.setImageDrawable(ResourceUtil.getDrawable(getActivity(), "opensdk_account_" + oauthType));
    String accountToast = currentUserInfo.getToast();
    String hideAccount = OpenSDKInst.instance().getHideAccount(accountToast);
    accountView.setText(hideAccount);
  }
}
