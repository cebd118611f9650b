/*
 * Runs a phone-number login screen. The user picks a country code from a popup list, types a
 * number, and once local checks and the agreement checkbox pass, posts a FragmentEvent with the
 * number and country that opens CaptchaLoginFragment. Config from DataManager decides whether the
 * agreement row, the number input and the alternate-login link appear. Fragment arguments, and
 * later send() calls, adjust the back and close buttons and the checkbox. Other login types and
 * the contract pages are requested through LoginEvent and ContractEvent on the bus, and closing
 * the screen reports a cancel result to the login callback.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.event.ContractEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.manager.AnalyticsManager;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.ui.CountTimeDownUtil;
import com.fenmetix.opensdk.phone.ui.CountryRecyclerViewAdapter;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobileLoginFragment extends BaseFragment {
    private static final String CHINA = "CN";
    /**
     * Enforced only while countryCode equals CHINA, compared case-insensitively; other countries
     * get no length check.
     */
    private static final int CHINA_MOBILE_LENGTH = 11;

    private TextView countryNumberView;
    private LinearLayout contractContainer;
    private ImageView backView;
    /**
     * Starts as "CN" and is replaced by onSelectCountryCode. captchaPage sends it as "country_key"
     * and uses it to decide whether the 11-character rule applies.
     */
    private String countryCode = CHINA;
    private CheckBox checkBox;
    private CountryRecyclerViewAdapter adapter;
    private PopupWindow popupWindow;
    /**
     * Set only from the "hide_other_login" argument. The more-login branch in onCreateView reads
     * it, so it must be parsed before that branch runs.
     */
    private boolean hideOther;
    /**
     * When true, the system back key cancels the login and finishes, like the close button,
     * instead of popping the back stack.
     */
    private boolean closeActivity = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(inflater, container, "opensdk_phone_login");

        // Built on each view creation from the configured country list. Adapter positions index
        // into this list, which onSelectCountryCode reads again.
        popupWindow = initPopUpWindow(getActivity(), DataManager.getInstance().getConfigInfo().getCountries());
        final EditText mobileView = findView("account_id");
        // Returning false leaves the keyboard action to default handling, so no login starts from
        // the IME action.
        mobileView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return false;
            }
        });

        backView = findView("back");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileLoginFragment.this.popBackStack();
            }
        });

        final LinearLayout accountInputFrame = findView("account_input_frame");
        final LinearLayout countryCodeView = findView("country_code_view");
        final TextView otherLoginTypeView = findView("other_login_type");
        countryCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down under the whole input frame, not under the tapped
                // country-code view.
                MobileLoginFragment.this.showMoreAccount(accountInputFrame);
            }
        });

        countryNumberView = findView("country_code");

        final Button button = findView("ok");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mobileView.getText().toString();
                // The text goes to captchaPage untrimmed; all validation and navigation happen
                // there.
                captchaPage(mobile);
            }
        });

        final ImageView closeView = findView("close");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel result reaches the login callback before the screen finishes.
                loginCancel();
                finish();
            }
        });

        contractContainer = findView("contract_container");
        // This visibility also gates contractNotChecked: an INVISIBLE container means agreement is
        // not required.
        if (DataManager.getInstance().getConfigInfo().isShowContract()) {
            contractContainer.setVisibility(View.VISIBLE);
        } else {
            contractContainer.setVisibility(View.INVISIBLE);
        }

        checkBox = findView("check_contract");
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.private_check);
                }
            }
        });

        // Initial state comes from config. A "check_status" argument below, and later send()
        // calls, can override it.
        checkBox.setChecked(DataManager.getInstance().getConfigInfo().isContractChecked());

        TextUtils.isEmpty(OpenSDKInst.instance().getUserInfo().getOpenId());

        List<String> supportAuthList = DataManager.getInstance().getConfigInfo().getAndAuthType();
        // If "Dynamic" is missing, the number input and OK button are hidden, leaving only the
        // alternate-login link as a way forward.
        List<String> authTypeList = new ArrayList<>(supportAuthList);
        if (!authTypeList.contains("Dynamic")) {
            accountInputFrame.setVisibility(View.INVISIBLE);
            button.setVisibility(View.GONE);
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys default to "true". Boolean.parseBoolean treats anything other than a
            // case-insensitive "true" as false.
            String backButton = bundle.containsKey("back_button") ? bundle.getString("back_button") : "true";
            String closeButton = bundle.containsKey("close_button") ? bundle.getString("close_button") : "true";
            boolean showBack = Boolean.parseBoolean(backButton);
            if (showBack) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.INVISIBLE);
            }

            // Follows the close button. It is forced true when both values are literally "false",
            // so the back key still exits a screen with no buttons. Example: back_button="false",
            // close_button="false" gives both views INVISIBLE and closeActivity true. With no
            // arguments at all, closeActivity stays false and both views keep their layout
            // visibility.
            closeActivity = Boolean.parseBoolean(closeButton);
            if ("false".equalsIgnoreCase(backButton) && "false".equalsIgnoreCase(closeButton)) {
                closeActivity = true;
            }

            boolean showClose = Boolean.parseBoolean(closeButton);
            if (showClose) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.INVISIBLE);
            }

            if (bundle.containsKey("check_status")) {
                checkBox.setChecked(Boolean.parseBoolean(bundle.getString("check_status")));
            }

            if (bundle.containsKey("hide_other_login")) {
                String hide_other = bundle.getString("hide_other_login");
                hideOther = Boolean.parseBoolean(hide_other);
            }
        }

        final TextView moreLoginView = findView("more_login");
        // Three cases. Exactly Dynamic plus OneKey offers one-key login only if the device
        // supports it and hideOther is false. Dynamic alone hides the link. Any other set, such as
        // ["Dynamic","Password"], sends the link to the "other" login.
        if (authTypeList.size() == 2 && authTypeList.contains("Dynamic") && authTypeList.contains("OneKey")) {
            if (OpenSDKInst.instance().isSupportOneKey()) {
                if (hideOther) {
                    moreLoginView.setVisibility(View.INVISIBLE);
                } else {
                    moreLoginView.setText("本机号码一键登录");
                    moreLoginView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The agreement state is read at tap time. It is true when the
                            // container is hidden or the box is checked.
                            MobileLoginFragment.this.loginTypeClick("OneKey".toLowerCase(), !contractNotChecked());
                        }
                    });
                }
            } else {
                moreLoginView.setVisibility(View.INVISIBLE);
            }
        } else if (authTypeList.size() == 1 && authTypeList.contains("Dynamic")) {
            moreLoginView.setVisibility(View.INVISIBLE);
        } else {
            moreLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobileLoginFragment.this.loginTypeClick("Other".toLowerCase(), !contractNotChecked());
                }
            });
        }

        final TextView gameContractView = findView("game_contract_view");
        final TextView gamePrivacyView = findView("game_privacy_view");
        gameContractView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobileLoginFragment.this.displayContract();
            }
        });

        gamePrivacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileLoginFragment.this.displayPrivacy();
            }
        });
        // The current page is set before the page_view report so the event is attributed to this
        // screen.
        AnalyticsManager.getInstance().setCurPage("手机验证码登录");
        AnalyticsManager.getInstance().reportEvent("page_view", null);
        return this.rootView;
    }

    @Override
    public void send(Map<String, String> data) {
        // Adjusts a screen that already exists, so it depends on checkBox and backView having been
        // assigned in onCreateView.
        if (data.containsKey("check_status")) {
            String check_status = data.get("check_status");
            checkBox.setChecked(Boolean.parseBoolean(check_status));
        }

        // Besides the check box, only the back button can change here. closeActivity keeps the
        // value set in onCreateView.
        if (data.containsKey("back_button")) {
            String back_button = data.get("back_button");
            boolean showBack = Boolean.parseBoolean(back_button);
            if (showBack) {
                backView.setVisibility(View.VISIBLE);
            } else {
                backView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Checks run in order: empty, 11 characters for CN, digits only, then agreement. The first
     * failure shows a toast and stops. Example: "1380013800" with CN has 10 characters and fails
     * the length check. With another country it passes straight to the digit check.
     */
    private void captchaPage(String mobile) {
        //校验手机号
        if (TextUtils.isEmpty(mobile)) {
            UIManager.getInstance().showCustomToast("手机号不能为空", true);
            return;
        }
        if (CHINA.equalsIgnoreCase(countryCode)) {
            if (mobile.length() != CHINA_MOBILE_LENGTH) {
                UIManager.getInstance().showCustomToast("手机号不是11位", true);
                return;
            }
        }

        if (!TextUtils.isDigitsOnly(mobile)) {
            UIManager.getInstance().showCustomToast("手机号格式不对", true);
            return;
        }

        //校验勾选协议
        if (contractNotChecked()) {
            UIManager.getInstance().showCustomToast("请先同意相关政策条款再登录", true);
            return;
        }

        // Reached only when every check passes. The last page is recorded before the event is
        // posted.
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_login_next);
        AnalyticsManager.getInstance().reportEvent("login_phone_next", null);
        AnalyticsManager.getInstance().setLastPage("手机验证码登录");
        FragmentEvent event = new FragmentEvent(CaptchaLoginFragment.class);
        event.setData("mobile_key", mobile);
        event.setData("country_key", countryCode);
        BusProvider.getInstance().post(event);
    }

    private void showMoreAccount(View anchorView) {
        if (anchorView == null) {
            return;
        }

        int[] position = new int[2];
        anchorView.getLocationOnScreen(position);

        View contentView = popupWindow.getContentView();
        contentView.measure(0, 0);

        // Shows the country list directly below the anchor view.
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Inflates the window layout and list by resource name through AndroidUtil, and assigns the
     * adapter field as a side effect. Tapping a row selects that country and dismisses the popup.
     */
    private PopupWindow initPopUpWindow(Activity activity, ArrayList<Country> countries) {
        int layoutIdentifier = AndroidUtil.getLayoutIdentifier(activity, "opensdk_country_code_window");
        View popView = activity.getLayoutInflater().inflate(layoutIdentifier, null);
        RecyclerView recyclerView = popView.findViewById(AndroidUtil.getIdentifier(activity, "country_list"));

        adapter = new CountryRecyclerViewAdapter(activity, countries,
                new CountryRecyclerViewAdapter.Callback() {
                    @Override
                    public void onClick(int position) {
                        MobileLoginFragment.this.onSelectCountryCode(position);
                        // Uses the field, which holds this method's return value before any row
                        // can be tapped.
                        MobileLoginFragment.this.popupWindow.dismiss();
                    }
                });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Being focusable lets the popup receive key events while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x033FF000));
        return popupWindow;
    }

    private void onSelectCountryCode(int position) {
        // The lookup is by position in the config list, so the adapter must display that same list
        // in the same order.
        Country country = DataManager.getInstance().getConfigInfo().getCountries().get(position);
        countryNumberView.setText(country.getNumber());
        countryCode = country.getCode();
    }

    /**
     * Matching is case-insensitive, and callers pass lowercase. Any value other than "other" is
     * treated as one-key and also gets back_button set to "true".
     */
    private void loginTypeClick(String loginType, boolean checkStatus) {
        LoginEvent event = new LoginEvent();
        if (loginType.equalsIgnoreCase("Other")) {
            AnalyticsManager.getInstance().reportEvent("login_other", null);
        } else {
            // 一键登录
            AnalyticsManager.getInstance().reportEvent("login_onekey", null);
            event.setData("back_button", "true");
        }
        AnalyticsManager.getInstance().setLastPage("手机验证码登录");
        event.setLoginType(loginType);
        // Passed as a string so the receiving screen can parse it the same way as the
        // "check_status" argument.
        event.setData("check_status", String.valueOf(checkStatus));
        BusProvider.getInstance().post(event);
    }

    @Override
    public boolean onBackPressed() {
        // Takes the same cancel-then-finish path as the close button.
        if (closeActivity) {
            loginCancel();
            finish();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    private void loginCancel() {
        // Reports the cancel action code with null data and a fixed message.
        OpenSDKInst.instance().getLoginCallback().onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode, null, "登录取消");
    }

    private void displayContract() {
        ContractEvent event = new ContractEvent();
        event.setType("user_contract");
        BusProvider.getInstance().post(event);
    }

    private void displayPrivacy() {
        ContractEvent event = new ContractEvent();
        event.setType("privacy_contract");
        BusProvider.getInstance().post(event);
    }

    /**
     * True only when agreement is required (container visible) and the box is unchecked; a hidden
     * container always yields false.
     */
    private boolean contractNotChecked() {
        return contractContainer.getVisibility() == View.VISIBLE && !checkBox.isChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared countdown helper through its companion when this fragment is
        // destroyed.
        CountTimeDownUtil.Companion.release();
    }
}
