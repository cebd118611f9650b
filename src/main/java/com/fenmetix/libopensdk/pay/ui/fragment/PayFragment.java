/*
 * Shows the current order's product name and price, lets the user pick a pay type from a
 * two-column grid built from the config's platform list, and on confirm posts a PayEvent on the
 * bus plus a statistics event. Coupon arguments can replace the shown price and carry a coupon id
 * into the event. The fragment registers with the bus in onCreate and unregisters in onDestroy, so
 * its @Subscribe methods only receive events between those two calls. A finished-payment event
 * closes the page, and a failure with code "1013" leads to a logout dialog.
 */
package com.fenmetix.libopensdk.pay.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.PayEvent;
import com.fenmetix.libopensdk.event.PayFailEvent;
import com.fenmetix.libopensdk.event.PayFinishedEvent;
import com.fenmetix.libopensdk.event.PayResultEvent;
import com.fenmetix.libopensdk.login.ui.TipsDialog;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatisticsManager;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.libopensdk.model.PayTypeInfo;
import com.fenmetix.libopensdk.pay.ui.ItemDecorationSpace;
import com.fenmetix.libopensdk.pay.ui.PayRecyclerViewAdapter;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.supersdk.webutil.ClickUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;

public class PayFragment extends BaseFragment {
    /**
     * Column count handed to the GridLayoutManager for the pay-type grid.
     */
    private static final int ROW = 2;

    private ArrayList<PayTypeInfo> payTypeList;
    /**
     * Pay type picked in the grid; it stays null until an item is tapped, and pay() returns early
     * while it is null.
     */
    private PayTypeInfo payTypeInfo;
    private Button payConfirm;
    /**
     * Amount both displayed and sent as "real_amount": the order amount, unless the arguments
     * carry a non-empty payRealAmount.
     */
    private String price;
    /**
     * Overwritten by the payCouponId argument whenever arguments exist, and Bundle.getString gives
     * null if that key is absent.
     */
    private String payCouponId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A nonzero identifier means the custom layout resource exists and is used; otherwise the
        // default pay layout is inflated.
        setContentView(inflater, container,
                AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_activity_pay_custom") == 0 ? "opensdk_activity_pay"
                        : "opensdk_activity_pay_custom");

        ImageView cpClosePayPage = (ImageView) findView("opensdk_pay_close");
        ImageView payBack = (ImageView) findView("opensdk_pay_back");
        // The back arrow pops this fragment; this code only makes it visible in the coupon branch
        // below.
        payBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {popBackStack();

            }
        });
        cpClosePayPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView tvProductName = (TextView) findView("opensdk_product_name");
        TextView tvProductPrice = (TextView) findView("opensdk_product_price");

        String thisProductName = OpenSDKInst.instance().getOrderInfo().getProductName();
        price = OpenSDKInst.instance().getOrderInfo().getOrderAmount();

        //优惠券
        Bundle arguments = getArguments();
        // A non-empty payRealAmount replaces the price and reveals the back arrow; an empty or
        // missing one keeps the order amount.
        if (arguments != null) {
            String orderRealAmount = arguments.getString("payRealAmount");
            payCouponId = arguments.getString("payCouponId");
            if (!TextUtils.isEmpty(orderRealAmount)) {
                price = orderRealAmount;
                payBack.setVisibility(View.VISIBLE);
            }
        }

        tvProductName.setText(thisProductName);
        tvProductPrice.setText(price);

        RecyclerView recyclerView = (RecyclerView) findView("opensdk_pay_page");
        int dimenValue = (int) AndroidUtil
                .getDimenValue(getActivity(), "pay_type_item_space");

        // The same list feeds the adapter and payTypeClick, so adapter positions index directly
        // into it.
        payTypeList = DataManager.getInstance().getConfigInfo().getAndPayPlat();
        //设置分割线
        recyclerView.addItemDecoration(new ItemDecorationSpace(dimenValue));
        PayRecyclerViewAdapter adapter = new PayRecyclerViewAdapter(getActivity(), recyclerView,
                payTypeList, new PayRecyclerViewAdapter.Callback() {
            @Override
            public void onClick(int position) {
                payTypeClick(position);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), ROW));
        recyclerView.setAdapter(adapter);

        payConfirm = (Button) findView("opensdk_pay_confirm");
        payConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtil reports as too fast show a toast instead of starting a
                // payment.
                if (ClickUtil.isFastClick()) {
                    UIManager.getInstance().showCustomToast("当前操作过于频繁，请稍候重试");
                } else {
                    pay();
                }
            }
        });
        // Statistics event for showing the selection screen, posted each time the view is created.
        PayResultEvent event = new PayResultEvent();
        event.setType("OPENSDK_PAY_SELECT_UI");
        StatisticsManager.getInstance().post(event);

        return rootView;
    }

    /**
     * 选择何种支付方式
     */
    private void payTypeClick(int position) {
        // The confirm button shows the pay name, price and currency; for example, a price of
        // "6.00" gives "<name>：6.00元".
        payTypeInfo = payTypeList.get(position);
        String payName = payTypeInfo.getPayName();
        String payConfirmStr = payName + "：" + price + "元";
        payConfirm.setText(payConfirmStr);
    }

    /**
     * 开启支付
     */
    private void pay() {
        if (payTypeInfo == null) {
            return;
        }
        // The loading indicator is shown before the PayEvent is posted, and nothing in this class
        // hides it.
        UIManager.getInstance().showLoading(getActivity());
        // The event carries the SDK's activity, the order info, the possibly discounted price, the
        // coupon id and the chosen pay type.
        PayEvent event = new PayEvent();
        event.setContext(OpenSDKInst.instance().getActivity());
        event.setOrderInfo(OpenSDKInst.instance().getOrderInfo());
        event.setData("real_amount", price);
        event.setData("coupon_id", payCouponId);
        event.setPayType(payTypeInfo.getPayType());
        BusProvider.getInstance().post(event);

        PayResultEvent event1 = new PayResultEvent();
        event1.setType("OPENSDK_PAY_SUB");
        // Pay types are matched case-insensitively to statistics labels, so "wechat" reports
        // WECHAT, and any unmatched type reports UNKNOWN_ERROR.
        String platform = "UNKNOWN_ERROR";
        if (payTypeInfo.getPayType().equalsIgnoreCase("Alipay")) {
            platform = "ALIPAY";
        } else if (payTypeInfo.getPayType().equalsIgnoreCase("WeChat")) {
            platform = "WECHAT";
        } else if (payTypeInfo.getPayType().equalsIgnoreCase("UnionPay")) {
            platform = "UNION";
        } else if (payTypeInfo.getPayType().equalsIgnoreCase("PayNowWeChat")) {
            platform = "PAYNOW_WECHAT_NATIVE";
        }
        event1.setDetail(platform);
        StatisticsManager.getInstance().post(event1);
    }

    @Subscribe
    public void payFail(PayFailEvent event) {
        // Only error code "1013" is handled here; every other failure event is ignored by this
        // fragment.
        if (event != null && "1013".equals(event.getErrorCode())) {
            // Confirming the dialog closes the page, deletes the stored account, marks the SDK
            // logged out and reports LOGOUT_SUCCESS to the login callback.
            new TipsDialog(getActivity(), "登录信息已失效，请重新登录", dialog -> {
                dialog.dismiss();
                finish();
                OpenSDKUserInfo userInfo = OpenSDKInst.instance().getUserInfo();
                DataManager.getInstance().deleteAccount(userInfo);
                OpenSDKInst.instance().setLogin(false);
                OpenSDKInst.instance().getLoginCallback().onLoginResult(
                        OpenSDKUserAction.LOGOUT_SUCCESS.actionCode, null, "logout");
            }).show();
        }
    }

    @Subscribe
    public void onPayFinish(final PayFinishedEvent event) {
        // Any finished event closes the page, whatever its outcome.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

}
