/*
 * Custom RelativeLayout panel that asks the user to confirm a QR-code login. After inflation it
 * fills itself with the ui_confirm layout, and showView makes it visible with a message naming the
 * app. Its two buttons forward to a CallBack, which CaptureActivity supplies before calling
 * showView once a scan needs confirmation.
 */
package com.fenmetix.qrcodescan.qrcode.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetix.qrcodescan.utils.AndroidUtil;
import com.fenmetix.qrcodescan.utils.ContextManager;
import com.fenmetix.supersdk.qrcode.R;

/**
 * 二维码扫描登录确认UI
 */
public class LoginConfirm extends RelativeLayout {

    private TextView contentTv;
    private Button cancel;
    private Button confirm;
    private View view;

    /**
     * Must be set through setCallBack before either button is clicked, since both click handlers
     * call it without a check.
     */
    private CallBack callBack;

    public LoginConfirm(Context context) {
        super(context);
    }

    public LoginConfirm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginConfirm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginConfirm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Inflating with this as the root attaches the layout's children to the panel, so view
        // refers to this panel itself.
        view = LayoutInflater.from(getContext()).inflate(
                AndroidUtil.getLayoutIdentifier(getContext(), "ui_confirm"),
                this
        );

        initView();
        initEventListener();
    }

    private void initView() {
        contentTv = view.findViewById(R.id.content);
        cancel = view.findViewById(R.id.cancel);
        confirm = view.findViewById(R.id.confirm);
    }

    private void initEventListener() {
        cancel.setOnClickListener(view -> {
            // Hides the panel before notifying, so the caller only has to restore its own views.
            setVisibility(GONE);
            callBack.cancel();
        });

        confirm.setOnClickListener(view -> {
            callBack.login();
        });
    }

    public void showView() {
        setVisibility(VISIBLE);
        String appName = AndroidUtil.getAppName(ContextManager.getInstance().getContext());
        String content = String.format(getResources().getString(
                AndroidUtil.getStringIdentifier(getContext(), "login_dialog_content")),
                appName);

        SpannableStringBuilder span = new SpannableStringBuilder(content);
        // Colors only the first occurrence of the app name; for content "Confirm Demo login" and
        // appName "Demo", startPos is 8 and stopPos 12. An empty name skips coloring.
        if (!TextUtils.isEmpty(appName)) {
            int startPos = content.indexOf(appName);
            int stopPos = startPos + appName.length();
            int laserColor = getResources().getColor(AndroidUtil.getColorIdentifier(getContext(), "qr_code_finder_laser"));
            span.setSpan(new ForegroundColorSpan(laserColor), startPos, stopPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        contentTv.setText(span);
    }

    public interface CallBack {
        void cancel();

        void login();
    }

}
