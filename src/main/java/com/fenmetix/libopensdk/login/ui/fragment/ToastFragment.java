/*
 * Shows a login status message, with a spinner and a switch-account button while login is waiting.
 * Switching posts a SwitchAccount login event and closes this page. The message and state come
 * from the "message" and "type" arguments, and back presses are swallowed.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.TrackEventType;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.utils.AnalyticsTrackUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ToastFragment extends BaseFragment {

    private String action;
    /**
     * Declared constant that nothing else in this class refers to.
     */
    private static final long TIME = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_login_loading_fragment");
        TextView toast = (TextView) findView("toast");
        ImageView progress = (ImageView) findView("progress");
        Button switchAccount = (Button) findView("switch_account");
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey("message")){
                toast.setText(bundle.getString("message"));
            }
            if(bundle.containsKey("type")){
                String type = bundle.getString("type");
                // "login_waiting" shows the spinner and switch button, and "login_success" hides
                // both. Any other type leaves the layout's defaults.
                if(type.equalsIgnoreCase("login_waiting")){
                    progress.setVisibility(View.VISIBLE);
                    switchAccount.setVisibility(View.VISIBLE);
                }else if(type.equalsIgnoreCase("login_success")){
                    progress.setVisibility(View.GONE);
                    switchAccount.setVisibility(View.GONE);
                }
            }

        }

        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAccount();
            }
        });

        // The animation loaded by name runs at a constant speed because of the linear
        // interpolator.
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                AndroidUtil.getAnimIdentifier(getActivity(), "img_animation"));
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        progress.startAnimation(animation);

        return rootView;
    }

    private void switchAccount() {
        AnalyticsTrackUtil.INSTANCE.reportLogin(TrackEventType.loging_in_switch);
        LoginEvent event = new LoginEvent();
        event.setLoginType("SwitchAccount");
        BusProvider.getInstance().post(event);
        finish();
    }

    /**
     * Always consumes back, so the user cannot leave while login is in progress.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }
}
