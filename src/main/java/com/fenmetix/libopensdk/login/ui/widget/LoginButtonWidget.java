/*
 * Builds a centred horizontal button from a 20×20 dp icon followed by a 60×20 dp label with 12 sp
 * text, inside an 80×100 dp box. Every size goes through ScreenUtil.dip2px, so the proportions
 * stay the same on any screen density. The public setters change only the label's text or colour,
 * or the icon's background.
 */
package com.fenmetix.libopensdk.login.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetix.supersdk.utils.ui.ScreenUtil;

public class LoginButtonWidget
    extends LinearLayout {

    // 按钮文字
    private TextView loginText;
    // 按钮图片
    private ImageView loginIcon;

    public LoginButtonWidget(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 设置居中
        setGravity(Gravity.CENTER);
        // 设置控件的宽高
        int vWidth = ScreenUtil.dip2px(context,80);
        int vHeight = ScreenUtil.dip2px(context,100);
        LayoutParams layoutParams = new LayoutParams(vWidth,vHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        setLayoutParams(layoutParams);
        // 设置图片控件
        loginIcon = new ImageView(context);
        int vWidth2 = ScreenUtil.dip2px(context,20);
        int vHeight2 = ScreenUtil.dip2px(context,20);
        LayoutParams layoutParams2 = new LayoutParams(vWidth2, vHeight2);
        loginIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loginIcon.setLayoutParams(layoutParams2);
        // 设置文字控件
        loginText = new TextView(context);
        loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        loginText.setGravity(Gravity.CENTER);
        int vWidth3 = ScreenUtil.dip2px(context,60);
        int vHeight3 = ScreenUtil.dip2px(context,20);
        int vTop = ScreenUtil.dip2px(context, 4);
        int vBottom = ScreenUtil.dip2px(context, 5);
        LayoutParams layoutParams3 = new LayoutParams(vWidth3, vHeight3);
        loginText.setLayoutParams(layoutParams3);
        // 把图片和文字依次添加到LinearLayout容器内
        addView(loginIcon);
        addView(loginText);

        loginIcon.requestLayout();
    }

    /*
     设置显示的文字
     @param resid : 显示文字的Id
    */
    public void setText(int resid) {
        loginText.setText(resid);
    }

    /*
     设置显示的文字
     @param message : 显示的文字
    */
    public void setText(String message) {
        loginText.setText(message);
    }

    /*
     修改文字的颜色
     */
    public void setTextColor(int color) {
        loginText.setTextColor(color);
    }

    /*
     设置显示的图片
     @param resid : 显示的图片的Id
    */
    public void setIcon(int resid) {
        // The drawable is set as the background, not the image source, so it stretches to fill the
        // 20 dp box and the CENTER_CROP scale type has no effect on it.
        loginIcon.setBackgroundResource(resid);
    }
}
