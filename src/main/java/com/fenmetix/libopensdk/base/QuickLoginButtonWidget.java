/*
 * A login button made of a horizontal LinearLayout that holds a 20 by 20 dp icon and, after it, a
 * 60 by 20 dp centered label. Its fixed 90 by 100 dp size is set as LinearLayout.LayoutParams,
 * which fit a LinearLayout parent such as the one in MoreLoginTypeActivity. setText, setTextColor
 * and setIcon pass straight through to the two child views.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class QuickLoginButtonWidget extends LinearLayout {

    private ImageView loginIcon;
    private TextView loginText;

    public QuickLoginButtonWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The sizes are given in dp and turned into pixels for the device through ScreenUtil.
        int layoutwidth = ScreenUtil.dip2px(context, 90);
        int layoutHeight = ScreenUtil.dip2px(context, 100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(layoutwidth,layoutHeight);
        // CENTER_VERTICAL centers the button vertically when its parent lays children out
        // horizontally.
        params.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(params);

        loginIcon = new ImageView(context);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 20), ScreenUtil.dip2px(context, 20));
        loginIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loginIcon.setLayoutParams(iconParams);

        loginText = new TextView(context);
        // An sp size makes the label follow the user's font scale setting.
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        loginText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 60), ScreenUtil.dip2px(context, 20));

        ScreenUtil.dip2px(context, 4);
        ScreenUtil.dip2px(context, 5);
        loginText.setLayoutParams(textParams);

        addView(loginIcon);
        addView(loginText);
        loginIcon.requestLayout();
    }

    public void setText(int stringId) {
        loginText.setText(stringId);
    }

    public void setText(String text) {
        loginText.setText(text);
    }

    public void setTextColor(int color) {
        loginText.setTextColor(color);
    }

    public void setIcon(int drawable) {
        // The drawable is set as the view's background, not as its image, so CENTER_CROP does not
        // apply and the drawable is stretched to the 20 dp bounds.
        loginIcon.setBackgroundResource(drawable);
    }
}
