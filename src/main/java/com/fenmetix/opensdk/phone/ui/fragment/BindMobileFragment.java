/*
 * Screen where the user enters a phone number to bind. It reads flags from its arguments and lets
 * the user pick a country from a popup list built from the config's countries. On OK it checks the
 * number and posts a FragmentEvent that opens CaptchaLoginFragment with the number, country code,
 * bind flag and pay-bind flag. The pay-bind and device-bind flags decide what back and close do:
 * in pay mode close reports a pay cancel and finishes; otherwise close posts a login-success toast
 * event, and back either posts a TmpBindMobile login event or pops the stack.
 */
package com.fenmetix.opensdk.phone.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.event.ToastEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.Country;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.opensdk.phone.ui.CountTimeDownUtil;
import com.fenmetix.opensdk.phone.ui.CountryRecyclerViewAdapter;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class BindMobileFragment extends BaseFragment {

    private TextView countryNumberView;
    /**
     * Sent along with the number; stays "CN" until a row is picked in the popup, which replaces it
     * with that country's code.
     */
    private String countryCode = "CN";
    private PopupWindow popupWindow;
    private CountryRecyclerViewAdapter adapter;

    /**
     * Set from the pay_bind argument; when true, back does nothing and close reports a pay cancel.
     */
    private boolean tmpPayBindMobile = false;    //default
    /**
     * Set from device_bind; when true, back posts a login event instead of popping the stack.
     */
    private boolean deviceBind = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_bind_phone");

        //国家区号选择窗口
        popupWindow = initPopUpWindow(getActivity(), DataManager.getInstance().getConfigInfo().getCountries());

        EditText mobileView = findView("account_id");
        LinearLayout layout = findView("account_input_frame");
        LinearLayout countryCodeView = findView("country_code_view");
        // The popup drops down below the whole input frame, not below the code selector that was
        // tapped.
        countryCodeView.setOnClickListener(view -> showMoreAccount(layout));
        countryNumberView = findView("country_code");

        Button okButton = findView("ok");
        //下一步
        okButton.setOnClickListener(view -> {
            String mobile = mobileView.getText().toString();
            captchaPage(mobile);
        });

        ImageView backButton = findView("back");
        backButton.setOnClickListener(view -> backToQuickLogin());

        ImageView closeView = findView("close");
        closeView.setOnClickListener(v -> {
            // In pay mode, closing cancels the payment; otherwise it treats the flow as a finished
            // login.
            if (tmpPayBindMobile) {
                gotoPayPage();
            } else {
                // The toast event carries the login-type data that marks this as a successful
                // login.
                ToastEvent toastEvent = new ToastEvent("", "login_success");
                toastEvent.setData("LOGIN_TYPE", "OPENSDK_LOGIN_SUCCESS");
                toastEvent.replace();
                BusProvider.getInstance().post(toastEvent);
            }
        });

        // 读取外部传参
        Bundle bundle = getArguments();
        // Each argument is an optional string; an absent or empty value leaves the default in
        // place.
        if (bundle != null) {
            String permanentUpdate = bundle.getString("pay_bind");
            String deviceBindResult = bundle.getString("device_bind");
            String needBind = bundle.getString("need_mobile");
            if (!TextUtils.isEmpty(permanentUpdate)) {
                // Boolean.valueOf is true only for "true" in any letter case, so any other
                // non-empty text sets false.
                tmpPayBindMobile = Boolean.valueOf(permanentUpdate);
            }
            if (!TextUtils.isEmpty(deviceBindResult)) {
                deviceBind = Boolean.parseBoolean(deviceBindResult);
            }
            // "1" shows close and "2" hides it but keeps its space; any other value keeps the
            // layout's own visibility.
            if ("1".equalsIgnoreCase(needBind)) {
                closeView.setVisibility(View.VISIBLE);
            } else if ("2".equalsIgnoreCase(needBind)) {
                closeView.setVisibility(View.INVISIBLE);
            }
        }

        // Runs after the arguments are read, so pay mode always shows close, even over need_mobile
        // "2", and always hides back.
        if (tmpPayBindMobile) {
            backButton.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void captchaPage(String mobile) {
        // Empty input stops here with a toast and never reaches the format check.
        if (TextUtils.isEmpty(mobile)) {
            UIManager.getInstance().showCustomToast("手机号不能为空", true);
            return;
        }

        //校验手机号
        if (TextUtils.isDigitsOnly(mobile) && mobile.length() == 11) {
            // Reached only for exactly 11 digits, whatever country is chosen: "13800138000"
            // passes, while "+8613800138000" or a 10-digit number is rejected.
            FragmentEvent fragmentEvent = new FragmentEvent(CaptchaLoginFragment.class);
            fragmentEvent.setData(CaptchaLoginFragment.MOBILE_KEY, mobile);
            fragmentEvent.setData(CaptchaLoginFragment.COUNTRY_KEY, countryCode);
            // Event data is all strings, so the flags go as "true"/"false" and
            // CaptchaLoginFragment parses them back.
            fragmentEvent.setData(CaptchaLoginFragment.BIND_MOBILE, String.valueOf(true));
            fragmentEvent.setData("pay_bind", String.valueOf(tmpPayBindMobile));
            BusProvider.getInstance().post(fragmentEvent);
        } else {
            UIManager.getInstance().showCustomToast("手机号格式不对", true);
        }
    }

    /**
     * 显示国家区号选择窗口
     */
    private void showMoreAccount(View parent) {
        if (null == parent) return;
        int pos[] = new int[2];
        parent.getLocationOnScreen(pos);
        popupWindow.getContentView().measure(0, 0);
        // The content is measured first so the window can size itself to wrap its content before
        // it is shown below the frame.
        popupWindow.showAsDropDown(parent);
    }

    /**
     * 初始化国家区号选择窗口
     */
    private PopupWindow initPopUpWindow(Activity context, ArrayList<Country> countries) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // The layout and the list id are looked up by resource name through AndroidUtil.
        View pwView = layoutInflater.inflate(AndroidUtil.getLayoutIdentifier(context, "opensdk_country_code_window"), null);

        RecyclerView recyclerView = pwView.findViewById(AndroidUtil.getIdentifier(context, "country_list"));
        // The callback receives the row position and reads the popupWindow field only at click
        // time, by which point onCreateView has already assigned it.
        adapter
                = new CountryRecyclerViewAdapter(context, countries, new CountryRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                onSelectCountryCode(position);
                popupWindow.dismiss();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // -2 is WRAP_CONTENT for width and height; the final true makes the window focusable,
        // which, with a background drawable set, lets a touch outside dismiss it.
        PopupWindow popupWindow = new PopupWindow(pwView, -2, -2, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x033FF000));

        return popupWindow;
    }

    /**
     * 选择国家区号
     */
    private void onSelectCountryCode(int position) {
        // Uses the adapter position as an index into the same config country list the adapter was
        // built from; the label shows the dial number while the stored value is the country code.
        Country country = DataManager.getInstance().getConfigInfo().getCountries().get(position);
        countryNumberView.setText(country.getNumber());
        countryCode = country.getCode();
    }

    private void backToQuickLogin() {
        // Device binding takes priority; in pay mode without device binding, back does nothing at
        // all.
        if (deviceBind) {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setLoginType("TmpBindMobile");
            BusProvider.getInstance().post(loginEvent);
        } else if (!tmpPayBindMobile) {
            popBackStack();
        }
    }

    private void gotoPayPage() {
        // Reports the cancel through the pay callback before the screen closes.
        payCancel();
        finish();
    }

    private void payCancel() {
        OpenSDKInst.instance().getPayCallback().onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode, null, "pay cancel");
    }

    @Override
    public boolean onBackPressed() {
        backToQuickLogin();
        // Always returns true, so the press is consumed even when backToQuickLogin does nothing.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls release on the companion object, so it acts on shared CountTimeDownUtil state
        // rather than on any instance held here.
        CountTimeDownUtil.Companion.release();
    }
}
