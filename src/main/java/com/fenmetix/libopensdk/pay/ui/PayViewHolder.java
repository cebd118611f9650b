/*
 * Binds one payment-method row in a RecyclerView. The constructor finds the name, icon, promotion
 * text and selection indicator views by resource name, and setData fills them from a PayTypeInfo.
 * setSelect and setUnselect swap the indicator's background drawable. The holder keeps the
 * Activity so it can resolve drawables by name each time one is set.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class PayViewHolder extends RecyclerView.ViewHolder{

    private final TextView payNameView;
    private final ImageView payIcon;
    private final TextView payPromotions;
    private final ImageView paySelect;

    private final Activity context;

    public PayViewHolder(Activity context, View itemView) {
        super(itemView);
        this.context = context;
        // View ids are resolved from strings at runtime, so the item layout must define views with
        // exactly these id names or the fields end up null.
        payNameView = itemView.findViewById(AndroidUtil.getIdentifier(context, "opensdk_pay_name"));
        payIcon = itemView.findViewById(AndroidUtil.getIdentifier(context, "opensdk_pay_icon"));
        payPromotions = itemView.findViewById(AndroidUtil.getIdentifier(context, "opensdk_pay_promotions"));
        paySelect = itemView.findViewById(AndroidUtil.getIdentifier(context, "opensdk_pay_select"));
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(PayTypeInfo data){
        setPayName(data.getPayName());
        setPayIcon(data.getPayIcon());
        setPayPromotions(data.getPayPromotions());
    }

    /**
     * 设置支付优惠信息
     * @param payPromotions
     */
    private void setPayPromotions(String payPromotions) {
        this.payPromotions.setText(payPromotions);
    }

    /**
     * 设置支付名字
     * @param payName
     */
    private void setPayName(String payName){

        LogUtil.d("payName：" + payName);
        this.payNameView.setText(payName);
    }

    /**
     * 设置支付icon
     * @param iconName
     */
    private void setPayIcon(String iconName){
        // iconName is a drawable resource name; ResourceUtil turns it into a Drawable through the
        // held Activity.
        Drawable icon = ResourceUtil.getDrawable(context, iconName);
        this.payIcon.setImageDrawable(icon);
    }

    /**
     * 支付方式选中
     */
    public void setSelect() {
        Drawable select = ResourceUtil.getDrawable(context, "opensdk_pay_select_back");
        this.paySelect.setBackground(select);
    }

    /**
     * 支付方式不选中
     */
    public void setUnselect() {
        Drawable unselect = ResourceUtil.getDrawable(context, "opensdk_pay_unselect_back");
        this.paySelect.setBackground(unselect);
    }

    public void setIndex(int index){
        // The row position is kept as a tag on the name view, so code that holds only that view
        // can recover which item it belongs to.
        payNameView.setTag(index);
    }
}
