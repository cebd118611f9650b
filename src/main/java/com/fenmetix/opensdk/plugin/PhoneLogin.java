/*
 * Routes phone-related bus events to fragments. A Dynamic LoginEvent is tracked as a verify-code
 * login and opens MobileLoginFragment with the event's data and action. Every BindMobileEvent
 * opens BindMobileFragment with its data. Both fragments are shown by posting a FragmentEvent back
 * on the bus.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.opensdk.phone.ui.fragment.BindMobileFragment;
import com.fenmetix.opensdk.phone.ui.fragment.MobileLoginFragment;

import java.util.Map;

public class PhoneLogin {

    public PhoneLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        if (loginEvent.getLoginType().equalsIgnoreCase("Dynamic")) {
            // The analytics report is sent before the fragment is requested.
            AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.opensdk_verify_code);
            mobileLogin(loginEvent);
        }
    }

    @Subscribe
    public void bindMobile(BindMobileEvent activationEvent) {
        // Unlike login, this handler has no type check, so it handles every BindMobileEvent.
        bindMobile(activationEvent.getData());
    }

    private void mobileLogin(LoginEvent loginEvent) {
        FragmentEvent event = new FragmentEvent(MobileLoginFragment.class);
        // Data and action pass through unchanged, so the fragment sees what the sender put in the
        // LoginEvent.
        event.setData(loginEvent.getData());
        event.setAction(loginEvent.getAction());
        BusProvider.getInstance().post(event);
    }

    private void bindMobile(Map<String, String> data) {
        FragmentEvent event = new FragmentEvent(BindMobileFragment.class);
        event.setData(data);
        BusProvider.getInstance().post(event);
    }
}
