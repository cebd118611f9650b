/*
 * Shows the temporary-account page with quick login and bind-mobile buttons, in a normal or a
 * payment mode chosen from the "pay_bind" argument. In normal mode quick login posts a
 * FragmentEvent for QuickLoginFragment, and bind posts a BindMobileEvent. In payment mode the hint
 * changes and quick login either reports a payment cancel or posts a PayEvent for the pay page,
 * depending on the config's guest no-pay switch, and then finishes. In that mode bind also marks
 * its event, and back reports a cancel.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKPayAction;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class DeviceAutoLoginFragment extends BaseFragment {

    public static final String TMP_PAY_BIND = "tmp_pay_bind";

    /**
     * Set only from the "pay_bind" argument; it switches the later quick login, bind and back
     * actions into payment mode.
     */
    private boolean payBindMobile = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_activity_temp_autologin");

        final Button quickLogin = (Button) findView("quick_login");
        quickLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quickLogin();
            }
        });
        final Button bindMobile = (Button) findView("bind_mobile");
        bindMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindMobile();
            }
        });
        TextView hint = (TextView) findView("temporary_hint");

        //判断是否是从支付过来的
        Bundle args = getArguments();
        if (null != args) {
            String tmp_pay_bind = args.getString("pay_bind");
            if (!TextUtils.isEmpty(tmp_pay_bind)) {
                // Boolean.valueOf is true only for "true" in any case, so any other non-empty
                // value keeps normal mode.
                payBindMobile = Boolean.valueOf(tmp_pay_bind);
                boolean guestNoPay = Boolean.valueOf(DataManager.getInstance().getConfigInfo().guestNoPaySwitch());
                if (payBindMobile) {
                    hint.setText(AndroidUtil.getStringIdentifier(getActivity(), "temporary_pay_hint"));
                    // The label says continue payment, then changes to cancel when guests may not
                    // pay, matching what the click below does.
                    quickLogin.setText("继续支付");
                    if (guestNoPay) {
                        quickLogin.setText("取消");
                    }
                    // This replaces the listener set above, so quickLogin() is not called in
                    // payment mode; the page finishes after either branch.
                    quickLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if( guestNoPay ) {
                                payCancel();
                            }else {
                                displayPayActivity();
                            }
                            finish();
                        }
                    });
                }
            }

        }

        return rootView;
    }

    private void payCancel(){
        // Reports PAY_CANCEL with null data to the registered pay callback; both the guest cancel
        // button and back in payment mode use it.
        OpenSDKInst.instance().getPayCallback()
                .onPayResult(OpenSDKPayAction.PAY_CANCEL.actionCode,
                        null,"pay cancel");
    }

    private void displayPayActivity(){
        PayEvent event = new PayEvent();
        event.setPayType("pay_activity");
        BusProvider.getInstance().post(event);
    }

    private void quickLogin(){
        if( payBindMobile ){
            finish();
        }else {
            FragmentEvent fragmentEvent = new FragmentEvent(QuickLoginFragment.class);
            BusProvider.getInstance().post(fragmentEvent);
        }
    }

    private void bindMobile(){
        BindMobileEvent event = new BindMobileEvent();
        if( payBindMobile ){
            // Only in payment mode does the event carry pay_bind=true; otherwise it is posted with
            // no data.
            event.setData("pay_bind","true");
        }
        BusProvider.getInstance().post(event);
    }

    /**
     * Reports PAY_CANCEL only when the page came from payment, and returns true without
     * calling finish().
     */
    @Override
    public boolean onBackPressed() {
        if( payBindMobile ){
            payCancel();
        }
        return true;
    }
}
