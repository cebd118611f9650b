/*
 * Shows a top-aligned, transparent, non-cancelable loading dialog while an account logs in, with a
 * spinning progress image, a hint naming the account and a switch-account button. The constructor
 * builds the dialog once; showLoginDialog rebinds the switch button and hint text on each call,
 * hideLoginDialog hides it for reuse, and release dismisses and drops it. After release, later
 * show calls still update the text but no longer display anything.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmetix.libopensdk.isdk.ISwitchAccountListener;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class LoginDialog {

    private final TextView loginHint;
    private final TextView switchButton;
    private AlertDialog dialog;

    public LoginDialog(Activity context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final int layoutId = AndroidUtil.getLayoutIdentifier(context, "opensdk_login_loading_dialog");
        final int toastLayoutId = AndroidUtil.getIdentifier(context, "toast_layout");
        final int loginHintId = AndroidUtil.getIdentifier(context, "loging_hint");
        final int switchId = AndroidUtil.getIdentifier(context, "switch_account");
        final int progressId = AndroidUtil.getIdentifier(context, "progress");
        final View view = context.getLayoutInflater().inflate(layoutId, (ViewGroup) context.findViewById(toastLayoutId));
        builder.setView(view);

        loginHint = view.findViewById(loginHintId);
        switchButton = view.findViewById(switchId);

        ImageView image = view.findViewById(progressId);
        Animation anim = AnimationUtils.loadAnimation(context, AndroidUtil.getAnimIdentifier(context, "img_animation"));
        anim.setInterpolator(new LinearInterpolator());//设置动画的插补器
        image.startAnimation(anim);

        dialog = builder.create();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Zero dim keeps the screen behind the dialog fully visible.
            window.setDimAmount(0f);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Neither back nor outside taps close it; it goes away only through the switch button or
        // the hide and release methods.
        dialog.setCancelable(false);
    }


    public void showLoginDialog(String toast, ISwitchAccountListener listener) {
        // The listener is replaced on every call, so a click reaches the listener passed to the
        // latest show.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSwitch();
                dialog.dismiss();
                LogUtil.d("点击切换账号，关闭dialog");

            }
        });


        String loginHintText;
        // With no toast given, the current user's toast from OpenSDKInst is used instead; either
        // way the text goes through getHideAccount before the suffix is added.
        if (TextUtils.isEmpty(toast)) {

            loginHintText = OpenSDKInst.instance().getHideAccount(OpenSDKInst.instance().getUserInfo().getToast()) + "登录中...";
        } else {
            loginHintText = OpenSDKInst.instance().getHideAccount(toast) + "登录中...";
        }

        loginHint.setText(loginHintText);
        if (dialog != null) {
            dialog.show();
        }
    }

    public void hideLoginDialog() {
        if (dialog != null) {
            // hide keeps the dialog object, so a later showLoginDialog can display it again;
            // release is the call that discards it.
            dialog.hide();
            LogUtil.d("LoginDialog hide");
        }

    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
