/*
 * Turns a LoginEvent of type Account, matched ignoring case, into a FragmentEvent for
 * EmailLoginFragment that is posted back on the bus.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.opensdk.email.ui.fragment.EmailLoginFragment;

/**
 * 邮箱登录实现
 */
public class EmailLogin {

    public EmailLogin() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void login(LoginEvent loginEvent) {
        if (loginEvent.getLoginType().equalsIgnoreCase("Account")) {
            emailLogin();
        }
    }

    private void emailLogin() {
        // No login data is forwarded; the fragment event carries only the class.
        FragmentEvent event = new FragmentEvent(EmailLoginFragment.class);
        BusProvider.getInstance().post(event);
    }
}
