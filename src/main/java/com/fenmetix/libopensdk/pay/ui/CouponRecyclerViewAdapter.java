/*
 * Shows a list of CouponModel entries as coupon cards. The adapter inflates the
 * opensdk_coupon_item layout, looked up by name, and gives each card a CouponViewHolder that
 * carries both callbacks. On each bind it copies the model's state, logo, name, dates, amount,
 * limit, rules and selection into the holder. Clicks on a card's arrow or select icon come back as
 * positions through Callback and SelectCallback.
 */
package com.fenmetix.libopensdk.pay.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.List;

public class CouponRecyclerViewAdapter extends RecyclerView.Adapter<CouponViewHolder> {
    /**
     * The list is stored by reference, so any change to it needs a notify call before the view
     * shows it.
     */
    private List<CouponModel> mCouponModels;
    private Callback mCallback;
    private SelectCallback mSelectCallback;
    private Activity mContext;

    public CouponRecyclerViewAdapter(Activity context, List<CouponModel> couponModels, Callback callback, SelectCallback selectCallback) {
        mContext = context;
        mCouponModels = couponModels;
        mCallback = callback;
        mSelectCallback = selectCallback;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AndroidUtil.getLayoutIdentifier(mContext, "opensdk_coupon_item"), parent, false);
        return new CouponViewHolder(mContext, view, mCallback, mSelectCallback);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CouponModel couponModel = mCouponModels.get(position);

        // Set first so the holder's click listeners report this row's position after the holder is
        // recycled.
        holder.setPosition(position);
        holder.setBackground(couponModel.getState());
        holder.setLogo(couponModel.getAdapter());
        holder.setCouponName(couponModel.getName());
        holder.setTime(couponModel.getState(), couponModel.getInceptTime(), couponModel.getExpireTime());
        holder.setCouponAmount(couponModel.getType(), couponModel.getResidueAmount(), couponModel.getDiscount());
        holder.setCouponLimit(couponModel.getType(), couponModel.getLimitAmount());
        holder.setCouponRule(couponModel.getUseRules(), couponModel.isSpreadRules());
        holder.setArrowClick(couponModel.isSpreadRules());
        holder.setSelectState(couponModel.isSelected());
        // The select icon appears only when a SelectCallback was supplied, so passing null gives a
        // list without selection.
        holder.setIvSelectVisible(mSelectCallback != null);

    }


    @Override
    public int getItemCount() {
        return mCouponModels.size();
    }

    public interface Callback {
        void onClick(int position);
    }

    public interface SelectCallback {
        void onSelect(int position);
    }

}
