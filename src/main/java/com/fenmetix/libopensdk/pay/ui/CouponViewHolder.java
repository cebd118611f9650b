/*
 * Binds one coupon card's views and turns raw coupon fields into display text and styling. The
 * constructor finds each child view by resource name and wires the arrow and the select icon to
 * the adapter's callbacks, which receive the position last given to setPosition. Each setter
 * handles one part of the card, keyed on string codes, and a code it does not recognise leaves
 * that view as an earlier bind left it.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.utils.DateUtil;
import com.fenmetix.libopensdk.utils.NumUtil;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class CouponViewHolder extends RecyclerView.ViewHolder {

    private final FrameLayout couponLayout;
    private final ImageView ivMoneyTag;
    private final ImageView couponItemArrow;
    private final ImageView couponItemLogo;

    private final TextView couponItemName;
    private final TextView couponItemTime;
    private final TextView couponItemAmount;
    private final TextView couponItemLimit;
    private final TextView couponItemRules;
    private final ImageView ivCouponStatus;
    private final ImageView ivSelectState;

    private Activity mContext;
    /**
     * Updated on every bind and read only when a click happens, so a recycled holder reports its
     * current row.
     */
    private int mPosition;

    public CouponViewHolder(Activity context, View view, final CouponRecyclerViewAdapter.Callback callback, final CouponRecyclerViewAdapter.SelectCallback selectCallback) {
        super(view);
        mContext = context;
        // Ids are resolved by name at runtime, so the inflated layout must contain each of these
        // names; a missing one leaves a null field that throws when first used.
        couponLayout = (FrameLayout) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item"));
        couponItemLogo = (ImageView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_logo"));
        ivMoneyTag = (ImageView) view.findViewById(AndroidUtil.getIdentifier(context, "iv_money_tag"));
        couponItemName = (TextView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_name"));
        couponItemTime = (TextView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_time"));
        couponItemAmount = (TextView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_amount"));
        couponItemLimit = (TextView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_limit"));
        couponItemRules = (TextView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_rules"));
        couponItemArrow = (ImageView) view.findViewById(AndroidUtil.getIdentifier(context, "coupon_item_arrow"));
        ivCouponStatus = (ImageView) view.findViewById(AndroidUtil.getIdentifier(context, "iv_coupon_status"));
        ivSelectState = (ImageView) view.findViewById(AndroidUtil.getIdentifier(context, "iv_select_state"));
        couponItemArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback is called without a null check, so it must be non-null; selectCallback
                // below is checked and may be null.
                callback.onClick(mPosition);
            }
        });
        ivSelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectCallback != null) {
                    selectCallback.onSelect(mPosition);
                }
            }
        });
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * A state other than "1", "2" or "3" changes nothing, so a recycled card keeps the previous
     * coupon's colours and status mark.
     */
    public void setBackground(String state) {
        // 状态 1可用 2已用 3已过期
        if ("1".equals(state)) {
            couponLayout.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "coupon_available_bg"));
            ivMoneyTag.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_money_blue"));
            couponItemLimit.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_red_bg"));
            ivCouponStatus.setVisibility(View.GONE);
            couponItemAmount.setTextColor(mContext.getResources().getColor(AndroidUtil.getColorIdentifier(mContext, "opensdk_blueView")));
        } else if ("2".equals(state)) {
            couponLayout.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "coupon_used_bg"));
            ivMoneyTag.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_money_grey"));
            couponItemLimit.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_grey_bg"));
            ivCouponStatus.setVisibility(View.VISIBLE);
            ivCouponStatus.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "coupon_used"));
            couponItemAmount.setTextColor(mContext.getResources().getColor(AndroidUtil.getColorIdentifier(mContext, "opensdk_greyView5")));
        } else if ("3".equals(state)) {
            couponLayout.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "coupon_expire_bg"));
            ivMoneyTag.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_money_grey"));
            couponItemLimit.setBackgroundResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_grey_bg"));
            ivCouponStatus.setVisibility(View.VISIBLE);
            ivCouponStatus.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "coupon_expire"));
            couponItemAmount.setTextColor(mContext.getResources().getColor(AndroidUtil.getColorIdentifier(mContext, "opensdk_greyView5")));
        }
    }

    /**
     * Code "0" shows the host app's icon and code "1" shows a bundled default logo; a null icon or
     * any other code leaves the earlier logo in place.
     */
    public void setLogo(String adapter) {
        if ("0".equals(adapter)) {
            Drawable icon = ResourceUtil.getAppIcon(mContext);
            if (icon != null) {
                couponItemLogo.setImageDrawable(icon);
            }
        } else if ("1".equals(adapter)) {
            couponItemLogo.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_coupon_logo_default"));
        }
    }

    public void setCouponName(String name) {
        // isEmpty also treats the literal text "null" as empty, so a name that arrives as "null"
        // shows blank.
        couponItemName.setText(isEmpty(name) ? "" : name);
    }

    public void setTime(String state, String inceptTime, String expireTime) {
        // The red expires-today label applies only to state "1", as judged by
        // DateUtil.isTodayExpire; every other state shows the date range.
        if ("1".equals(state) && DateUtil.isTodayExpire(expireTime)) {
            couponItemTime.setText("今日到期");
            couponItemTime.setTextColor(mContext.getResources().getColor(AndroidUtil.getColorIdentifier(mContext, "opensdk_redView")));
        } else {
            // Start A and end B give "A至B"; a null time appears as the text null.
            couponItemTime.setText(inceptTime + "至" + expireTime);
            couponItemTime.setTextColor(mContext.getResources().getColor(AndroidUtil.getColorIdentifier(mContext, "opensdk_greyView3")));
        }
    }

    public void setCouponAmount(String type, String residueAmount, String discount) {
        // Type "0" shows residueAmount as is, beside the money tag; type "1" hides the tag and
        // shows a discount rate followed by 折.
        if ("0".equals(type)) {
            ivMoneyTag.setVisibility(View.VISIBLE);
            couponItemAmount.setText(residueAmount);
        } else if ("1".equals(type)) {
            ivMoneyTag.setVisibility(View.GONE);
            double tempDiscount = NumUtil.mul(Double.parseDouble(discount), 100.0);
            String tempShowDiscount;
            // The cast binds before the division, so "0.8" becomes 80.0 and then (int) 80 / 10 =
            // 8, which shows as 8折. "0.85" becomes 85.0, leaves remainder 5, and shows the result
            // of NumUtil.div(85.0, 10.0). A null or non-numeric discount throws from
            // Double.parseDouble.
            if (tempDiscount % 10 == 0) {
                tempShowDiscount = String.valueOf((int) tempDiscount / 10);
            } else {
                tempShowDiscount = String.valueOf(NumUtil.div(tempDiscount, 10.0));
            }
            couponItemAmount.setText(tempShowDiscount + "折");
        }
    }

    /**
     * A limit of "0" shows no threshold for either type. Otherwise type "0" shows a spend
     * threshold and type "1" a maximum deduction, e.g. type "0" with "50" gives 满50可用. Any other
     * type leaves the text unchanged.
     */
    public void setCouponLimit(String type, String limitAmount) {
        if ("0".equals(limitAmount)) {
            couponItemLimit.setText("无门槛");
        } else {
            if ("0".equals(type)) {
                couponItemLimit.setText(String.format("满%s可用", limitAmount));
            } else if ("1".equals(type)) {
                couponItemLimit.setText(String.format("最高抵扣%s", limitAmount));
            }
        }
    }

    /**
     * Comma-separated rules show only the first rule when collapsed and every rule on its own line
     * when expanded, e.g. "a,b" gives a, or a and b on two lines. Rules without commas show in
     * full either way, and empty or "null" rules show nothing. Every branch sets the arrow
     * invisible.
     */
    public void setCouponRule(String useRules, boolean isChecked) {
        String formatRules = "";
        String format = useRules;
        if (isEmpty(useRules)) {
            couponItemArrow.setVisibility(View.INVISIBLE);
            format = "";
        } else {
            if (!isEmpty(useRules)) {
                if (useRules.contains(",")) {
                    String[] split = useRules.split(",");
                    format = split[0];
                    formatRules = useRules.replace(",", "\n");
                    couponItemArrow.setVisibility(View.INVISIBLE);
                } else {
                    couponItemArrow.setVisibility(View.INVISIBLE);
                }
            } else {
                format = "";
            }
        }
        // formatRules is non-empty only in the comma case, so isChecked has no effect otherwise.
        if (isChecked && !TextUtils.isEmpty(formatRules)) {
            couponItemRules.setText(formatRules);
        } else {
            couponItemRules.setText(format);
        }
    }

    /**
     * Turns the arrow upside down while the rules are expanded and back to its rest angle when
     * they collapse.
     */
    public void setArrowClick(boolean isChecked) {
        if (isChecked) {
            couponItemArrow.setRotation(180);
        } else {
            couponItemArrow.setRotation(0);
        }
    }

    public void setIvSelectVisible(boolean visible) {
        if (visible) {
            ivSelectState.setVisibility(View.VISIBLE);
        } else {
            ivSelectState.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps only the icon image; setIvSelectVisible controls visibility separately.
     */
    public void setSelectState(boolean isChecked) {
        if (isChecked) {
            ivSelectState.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_selected"));
        } else {
            ivSelectState.setImageResource(AndroidUtil.getDrawableIdentifier(mContext, "opensdk_unselect"));
        }
    }

    /**
     * Empty, null and the literal string "null" all count as empty.
     */
    public boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }
}
