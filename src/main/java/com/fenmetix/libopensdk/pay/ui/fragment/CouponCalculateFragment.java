/*
 * Shows the current order with the best coupon preselected and lets the user pick another coupon
 * before paying. onCreateView copies DataManager's coupons into couponModels, and calculateAmount
 * picks the largest applicable discount. initPopUpWindow builds a two-column coupon picker whose
 * choices go through setSelectCoupon and reCalculateAmount. The shared state is srcPrice,
 * selectedCoupon, couponModels and the realAmount text, which the pay button reads to choose
 * between a coupon-only payment, a direct single-channel payment or opening PayFragment. Type "0"
 * is a threshold reduction, and type "1" a percentage coupon whose discount field is the fraction
 * still paid.
 */
package com.fenmetix.libopensdk.pay.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.login.ui.FragmentFractory;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.libopensdk.model.OpenSDKOrderInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.pay.presenter.impl.CouponCalculatePresenterImpl;
import com.fenmetix.libopensdk.pay.ui.CouponRecyclerViewAdapter;
import com.fenmetix.libopensdk.sdk.OpenSDKPaySDK;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.NumUtil;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代金券计算界面
 *
 */

public class CouponCalculateFragment extends BaseFragment {
    //pop相关
    private PopupWindow popupWindow;
    private CouponRecyclerViewAdapter couponAdapter;
    /**
     * Working copy of the coupon list. The adapter shows this same list, so changes to the
     * selected or rules-expanded flags appear after notifyDataSetChanged.
     */
    private List<CouponModel> couponModels = new ArrayList<>();

    /**
     * Null when no coupon applies or the user deselected it; reCalculateAmount then charges the
     * full price.
     */
    private CouponModel selectedCoupon;// 选中的优惠券
    /**
     * Order amount as the string from the order info. It is parsed with Double.parseDouble
     * wherever a calculation needs it, so it must be numeric.
     */
    private String srcPrice;// 原价

    private ImageView couponLogo;

    private TextView tvReduceAmount;// 优惠金额

    /**
     * The pay button parses this view's text, so it must always hold a number written by
     * calculateAmount or reCalculateAmount.
     */
    private TextView realAmount;// 实付金额
    private TextView realAmount2;// 实付金额2

    private CouponCalculatePresenterImpl presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_calculate_fragment");
        presenter = new CouponCalculatePresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance());
        ImageView back = (ImageView) findView("opensdk_calculate_back");
        ImageView close = (ImageView) findView("opensdk_calculate_close");
        TextView productName = (TextView) findView("product_name");
        TextView orderAmount = (TextView) findView("order_amount");
        TextView productCount = (TextView) findView("product_count");
        TextView orderAmount2 = (TextView) findView("order_amount2");
        TextView couponCount = (TextView) findView("coupon_count");
        couponLogo = (ImageView) findView("coupon_logo");
        tvReduceAmount = (TextView) findView("coupon_amount");
        realAmount = (TextView) findView("real_amount");
        realAmount2 = (TextView) findView("real_amount2");
        TextView gotoPay = (TextView) findView("goto_pay");
        LinearLayout llSelectCoupon = (LinearLayout) findView("ll_select_coupon");

        setProductIcon();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        llSelectCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned only at the end of onCreateView, and clicks arrive after
                // that, so it is set by then. The 0.4 dimming is undone by the popup's dismiss
                // listener.
                popupWindow.showAtLocation(llSelectCoupon, Gravity.BOTTOM, 0, 0);
                setPopBg(0.4f);
            }
        });

        String productNameValue = OpenSDKInst.instance().getOrderInfo().getProductName();
        srcPrice = OpenSDKInst.instance().getOrderInfo().getOrderAmount();
        String productCountValue = OpenSDKInst.instance().getOrderInfo().getProductCount();
        productName.setText(productNameValue);
        orderAmount.setText(srcPrice);
        orderAmount2.setText(srcPrice);
        productCount.setText(productCountValue);
        gotoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf of a double gives "0.0" for a fully covered order, which parses
                // back to 0 and takes the coupon-only path.
                if (Double.parseDouble(realAmount.getText().toString()) == 0) {
                    // 实付金额为0，直接调用后台代金券支付
                    presenter.payWithCoupon(selectedCoupon.getId());
                    finish();
                } else {
                    // 实付金额不为0
                    ArrayList<PayTypeInfo> payTypeInfos = DataManager.getInstance().getConfigInfo().getAndPayPlat();
                    // With exactly one configured pay channel the payment starts at once;
                    // OpenSDKPaySDK.singlePay records which route was taken.
                    if (payTypeInfos.size() == 1) {
                        // 单一支付
                        OpenSDKPaySDK.singlePay = true;
                        singlePay(payTypeInfos.get(0).getPayType());
                    } else {
                        // 多种支付，拉起支付面板
                        OpenSDKPaySDK.singlePay = false;
                        Map<String, String> data = new HashMap<>();
                        // PayFragment receives the discounted amount and the coupon id as
                        // arguments, with an empty string when no coupon is chosen. It is added
                        // over this fragment in the activity's container.
                        data.put("payRealAmount", realAmount.getText().toString());
                        data.put("payCouponId", selectedCoupon != null ? selectedCoupon.getId() : "");
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        int containerId = AndroidUtil.getIdentifier(getActivity(), "pay_content");
                        transaction.add(containerId, FragmentFractory.createFragment(PayFragment.class, data));
                        transaction.addToBackStack(null);//返回栈
                        transaction.commit();
                    }
                }
            }
        });
        List<CouponModel> basicCoupons = DataManager.getInstance().getCouponModels();
        // 要重建优惠券列表，避免直接引用
        for (int i = 0; i < basicCoupons.size(); i++) {
            CouponModel couponModel = basicCoupons.get(i);
            CouponModel copy = new CouponModel();
            copy.setSelected(couponModel.isSelected());
            copy.setSpreadRules(couponModel.isSpreadRules());
            copy.setState(couponModel.getState());
            copy.setUseRules(couponModel.getUseRules());
            copy.setExpireTime(couponModel.getExpireTime());
            copy.setInceptTime(couponModel.getInceptTime());
            copy.setDiscount(couponModel.getDiscount());
            copy.setLimitAmount(couponModel.getLimitAmount());
            copy.setAdapter(couponModel.getAdapter());
            copy.setType(couponModel.getType());
            copy.setResidueAmount(couponModel.getResidueAmount());
            copy.setId(couponModel.getId());
            copy.setName(couponModel.getName());
            copy.setProductId(couponModel.getProductId());
            couponModels.add(copy);
        }
        couponCount.setText(String.valueOf(couponModels.size()));

        // calculateAmount must run before initPopUpWindow so the preselected coupon is already
        // flagged when the adapter is built.
        calculateAmount();
        popupWindow = initPopUpWindow(getActivity());
        return rootView;
    }

    // 单一支付方式，直接发起支付。选择一种支付方式，并传入相关参数
    private void singlePay(String payType) {
        // Posts a PayEvent on the bus carrying the order, the channel and the "real_amount" and
        // "coupon_id" extras, then closes this fragment.
        OpenSDKOrderInfo orderInfo = OpenSDKInst.instance().getOrderInfo();
        PayEvent payEvent = new PayEvent();
        payEvent.setContext(getActivity());
        payEvent.setOrderInfo(orderInfo);
        payEvent.setPayType(payType);
        payEvent.setData("real_amount", realAmount.getText().toString());
        payEvent.setData("coupon_id", selectedCoupon != null ? selectedCoupon.getId() : "");
        LogUtil.d("payType@" + payType);
        BusProvider.getInstance().post(payEvent);
        finish();
    }

    private void setPopBg(float value) {
        // 弹窗弹出时，背景置灰
        final WindowManager.LayoutParams wlp = getActivity().getWindow().getAttributes();
        // An alpha below 1 together with FLAG_DIM_BEHIND fades the activity window behind the
        // popup, and 1f restores it.
        wlp.alpha = value;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(wlp);
    }

    // 计算折扣价格
    private void calculateAmount() {
        // Worked example at price 100: a type "0" coupon with limit 50 and residue 10 gives 10
        // off. A type "1" coupon with discount 0.8 and no cap gives 100 × (1 − 0.8) = 20 off, so
        // the second coupon is chosen and the real amount is 80.
        double priceValue = Double.parseDouble(srcPrice);
        double discount = 0;
        int discountIndex = -1;
        // 遍历优惠券，找到折扣最大的优惠券
        for (int i = 0; i < couponModels.size(); i++) {
            CouponModel couponModel = couponModels.get(i);
            double discountValue = 0;
            String type = couponModel.getType();
            if ("0".equals(type)) {// 满减券
                // A threshold coupon counts only when the order reaches its limit amount, its
                // inception day has begun and it matches the order's product.
                if (Double.parseDouble(couponModel.getLimitAmount()) <= priceValue &&
                        isTodayAvailable(couponModel.getInceptTime()) &&
                        isProductAvailable(couponModel.getProductId())) {
                    discountValue = Double.parseDouble(couponModel.getResidueAmount());
                }
            } else if ("1".equals(type)) {// 折扣券
                double limitAmount = Double.parseDouble(couponModel.getLimitAmount());
                // A limit of 0 means no cap. Otherwise a coupon whose reduction would exceed the
                // cap is skipped entirely rather than capped.
                if (limitAmount == 0) {// 未设置折扣上限
                    if (isTodayAvailable(couponModel.getInceptTime()) && isProductAvailable(couponModel.getProductId())) {
                        discountValue = NumUtil.mul(priceValue ,NumUtil.sub(1, Double.parseDouble(couponModel.getDiscount())));
                    }
                } else if (NumUtil.mul(priceValue , NumUtil.sub(1, Double.parseDouble(couponModel.getDiscount()))) <= limitAmount &&
                        isTodayAvailable(couponModel.getInceptTime()) &&
                        isProductAvailable(couponModel.getProductId())) {
                    discountValue = NumUtil.mul(priceValue , NumUtil.sub(1, Double.parseDouble(couponModel.getDiscount())));
                }
            }
            if (discountValue != 0) {
                // Because the test is <=, the later coupon in the list wins when two discounts are
                // equal.
                if (discount <= discountValue) {
                    discountIndex = i;
                    discount = discountValue;
                }
            }
        }
        // 默认选中优惠最大的
        if (discountIndex != -1) {
            selectedCoupon = couponModels.get(discountIndex);
            CouponModel bestCoupon = couponModels.get(discountIndex);
            // Marks the chosen coupon by toggling its selected flag, so the picker shows it
            // highlighted.
            bestCoupon.setSelected(!bestCoupon.isSelected());
            couponModels.set(discountIndex, bestCoupon);
        }

        // A reduction larger than the order is capped at the price. For example, residue 150 on
        // price 100 gives 100 off and a real amount of "0.0", which the pay button treats as
        // coupon-only.
        if (discount > priceValue) {
            discount = priceValue;
        }
        tvReduceAmount.setText(String.valueOf(discount));
        double amount = NumUtil.sub(priceValue , discount);
        realAmount.setText(String.valueOf(amount));
        realAmount2.setText(realAmount.getText().toString());
    }

    private PopupWindow initPopUpWindow(Activity activity) {
        View popupView = activity.getLayoutInflater().inflate(AndroidUtil.getLayoutIdentifier(activity, "opensdk_coupon_select_window"), null);
        ImageView close = popupView.findViewById(AndroidUtil.getIdentifier(activity, "coupon_select_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        RecyclerView recyclerView = popupView.findViewById(AndroidUtil.getIdentifier(activity, "coupon_select_recyclerview"));
        //创建adapter
        couponAdapter = new CouponRecyclerViewAdapter(getActivity(), couponModels, new CouponRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                CouponModel couponModel = couponModels.get(position);
                //把点击的优惠券规则展开状态取反
                couponModel.setSpreadRules(!couponModel.isSpreadRules());
                couponModels.set(position, couponModel);
                //刷新adapter
                couponAdapter.notifyDataSetChanged();
            }
        }, new CouponRecyclerViewAdapter.SelectCallback() {
            @Override
            public void onSelect(int position) {
                CouponModel couponModel = couponModels.get(position);
                String type = couponModel.getType();
                // Selection repeats calculateAmount's checks and shows a toast naming the reason
                // instead of selecting: not yet started, wrong product, threshold not reached, or
                // a percentage reduction above the cap.
                if (!isTodayAvailable(couponModel.getInceptTime())) {
                    UIManager.getInstance().showCustomToast("当前代金券不可用，未到使用日期");
                    return;
                } else if (!isProductAvailable(couponModel.getProductId())) {
                    UIManager.getInstance().showCustomToast("当前代金券不可用，只针对固定商品使用");
                    return;
                } else {
                    if ("0".equals(type)) {// 满减券
                        if (Double.parseDouble(couponModel.getLimitAmount()) > Double.parseDouble(srcPrice)) {
                            UIManager.getInstance().showCustomToast("当前代金券不可用，未达到满减金额");
                            return;
                        }
                    } else if ("1".equals(type)) {// 折扣券
                        double limitAmount = Double.parseDouble(couponModel.getLimitAmount());
                        double amount = NumUtil.mul(Double.parseDouble(srcPrice) ,NumUtil.sub(1, Double.parseDouble(couponModel.getDiscount())));
                        if (limitAmount > 0) {
                            if (amount > limitAmount) {
                                UIManager.getInstance().showCustomToast("当前代金券不可用，超出最高抵扣金额");
                                return;
                            }
                        }
                    }
                }
                // 取消其他项的选中
                for (int i = 0; i < couponModels.size(); i++) {
                    if (i != position) {
                        CouponModel other = couponModels.get(i);
                        if (other.isSelected()) {
                            other.setSelected(false);
                            couponModels.set(i, other);
                        }
                    }
                }
                setSelectCoupon(position);// 更新选中的优惠券
                reCalculateAmount();
                popupWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        //设置适配器
        recyclerView.setAdapter(couponAdapter);
        // The popup spans the screen width and is 240dp tall. Because it is focusable and
        // outside-touchable, a touch outside closes it.
        PopupWindow window = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dip2px(activity, 240), true);
        //true:设置触摸外面时消失
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setClippingEnabled(false);
        window.setBackgroundDrawable(new ColorDrawable(0x033FF000));
        // Every dismissal restores full window alpha, whether it comes from the close button, a
        // selection or an outside touch.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //Popupwindow消失后，背景恢复正常
                setPopBg(1f);
            }
        });
        return window;
    }

    // 已选中一张优惠券，重新计算折扣价格
    private void reCalculateAmount() {
        // Limits are not rechecked here because onSelect already rejected coupons over their
        // threshold or cap. After a deselect, discount stays 0 and the full price is shown.
        double priceValue = Double.parseDouble(srcPrice);
        double discount = 0;
        if (selectedCoupon != null) {
            String type = selectedCoupon.getType();
            if (selectedCoupon.isSelected()) {
                if ("0".equals(type)) {// 满减券
                    discount = Double.parseDouble(selectedCoupon.getResidueAmount());
                } else if ("1".equals(type)) {// 折扣券
                    discount = NumUtil.mul(priceValue ,NumUtil.sub(1, Double.parseDouble(selectedCoupon.getDiscount())));
                }
            }
            if (discount > priceValue) {
                discount = priceValue;
            }
        }
        tvReduceAmount.setText(String.valueOf(discount));
        realAmount.setText(String.valueOf(NumUtil.sub(priceValue , discount)));
        realAmount2.setText(realAmount.getText().toString());
    }

    // 更新选中的优惠券
    private void setSelectCoupon(int index) {
        CouponModel coupon = couponModels.get(index);
        // Because the flag is toggled, tapping the coupon that is already selected clears it and
        // sets selectedCoupon to null.
        coupon.setSelected(!coupon.isSelected());
        if (coupon.isSelected()) {
            selectedCoupon = coupon;
        } else {
            selectedCoupon = null;
        }
        couponModels.set(index, coupon);
        couponAdapter.notifyDataSetChanged();
    }

    // 优惠券是否已到生效日期，true-已生效；false-未到使用日期
    public boolean isTodayAvailable(String date) {
        boolean isAvailable = true;
        try {
            // 生效日期当天零点
            long startOfInceptDay = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(date + " 00:00:00").getTime();
            isAvailable = startOfInceptDay <= System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d("计算是否过期异常：" + e);
        }
        return isAvailable;
    }

    // 优惠券是否可用于当前商品，true-可用；false-不可用
    public boolean isProductAvailable(String productId) {
        // An empty id or the literal string "null" means the coupon is not tied to a product.
        // Otherwise the id must equal the order's product id exactly.
        if (TextUtils.isEmpty(productId)) {
            return true;
        }
        if ("null".equals(productId)) {
            return true;
        }
        return productId.equals(OpenSDKInst.instance().getOrderInfo().getProductId());
    }

    private void setProductIcon() {
        // Uses the app's own icon as the coupon logo; if none is found, the layout's default image
        // stays.
        Drawable productIcon = ResourceUtil.getAppIcon(getActivity());
        if (productIcon != null) {
            couponLogo.setImageDrawable(productIcon);
        }
    }
}
