/*
 * A modal tips dialog with an optional title, a message and one confirm button, styled by
 * opensdk_dialog_style. All three constructors pass through init, which stores the texts and
 * listener and builds the view at once, so the content is fixed at construction. The dialog cannot
 * be cancelled by back or outside taps; the confirm button only passes the dialog to the listener,
 * which decides whether to dismiss it.
 */
package com.fenmetix.libopensdk.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class TipsDialog extends Dialog {
    private String msg;
    private String title;
    private String buttonText;
    private OnClickConfirmListener listener;
    private Activity activity;


    public TipsDialog(Context context, String msg, OnClickConfirmListener listener) {
        super(context, AndroidUtil.getIdentifier(context, "opensdk_dialog_style", "style"));
        // Empty title and button text mean no title row and whatever button label the layout
        // gives.
        init(context, "", msg, "", listener);
    }

    public TipsDialog(Context context, String title, String msg, OnClickConfirmListener listener) {
        super(context, AndroidUtil.getIdentifier(context, "opensdk_dialog_style", "style"));
        init(context, title, msg, "", listener);
    }

    public TipsDialog(Context context, String title, String msg, String buttonText, OnClickConfirmListener listener) {
        super(context, AndroidUtil.getIdentifier(context, "opensdk_dialog_style", "style"));
        init(context, title, msg, buttonText, listener);
    }

    private void init(Context context, String title, String msg, String buttonText, OnClickConfirmListener listener) {
        this.title = title;
        this.msg = msg;
        this.buttonText = buttonText;
        // The context must be an Activity, because the cast fails for any other Context.
        this.activity = (Activity) context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View v = View.inflate(activity, AndroidUtil.getLayoutIdentifier(activity, "opensdk_tips_dialog"), null);
        TextView tvTitle = v.findViewById(AndroidUtil.getIdentifier(activity, "tips_tv_title"));
        TextView tvMsg = v.findViewById(AndroidUtil.getIdentifier(activity, "tips_tv_msg"));
        Button btnOk = v.findViewById(AndroidUtil.getIdentifier(activity, "tips_btn_ok"));
        tvMsg.setText(msg);
        if (TextUtils.isEmpty(title)) {
            // GONE rather than empty text, so the title takes no space.
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        // With no button text, the label set in opensdk_tips_dialog stays.
        if (!TextUtils.isEmpty(buttonText)) {
            btnOk.setText(buttonText);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onConfirm(TipsDialog.this);
            }
        });

        setContentView(v);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    public interface OnClickConfirmListener {
        void onConfirm(Dialog dialog);

    }
}
