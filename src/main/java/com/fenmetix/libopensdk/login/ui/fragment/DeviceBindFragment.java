/*
 * Reuses the temporary auto-login layout for a device-bound account, with two actions posted on
 * the bus. Quick login sends a ToastEvent tagged LOGIN_TYPE=OPENSDK_LOGIN_SUCCESS, and bind sends
 * a BindMobileEvent with device_bind=true. Back runs the quick login path.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BindMobileEvent;
import com.fenmetix.libopensdk.event.ToastEvent;

public class DeviceBindFragment extends BaseFragment {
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

        return rootView;
    }

    private void quickLogin(){
        // The page does not finish itself here; closing it is left to whatever handles the posted
        // event.
        ToastEvent toastEvent = new ToastEvent("","login_success");
        toastEvent.setData("LOGIN_TYPE","OPENSDK_LOGIN_SUCCESS");
        toastEvent.replace();
        BusProvider.getInstance().post(toastEvent);
    }

    private void bindMobile(){
        BindMobileEvent event = new BindMobileEvent();
        event.setData("device_bind","true");
        BusProvider.getInstance().post(event);
    }

    @Override
    public boolean onBackPressed() {
        // Leaving by back posts the same login-success toast event as the quick login button, then
        // returns true.
        quickLogin();
        return true;
    }
}
