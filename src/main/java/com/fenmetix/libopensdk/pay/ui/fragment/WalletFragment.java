/*
 * Lists the user's coupons in a two-column staggered grid, fetching usable coupons with "0" and
 * history coupons with "1" through WalletPresenterImpl, which answers in onGetCoupon. couponModels
 * is the one list the adapter shows, while couponToUseList keeps the usable batch so that leaving
 * history restores it without another fetch. The isShowHistory flag decides what the back button
 * does, which text the intro dialog shows, and whether an arriving result is appended or rebuilds
 * the adapter. The adapter is only created when a usable-coupon result succeeds.
 */
package com.fenmetix.libopensdk.pay.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenmetix.libopensdk.architecture.domain.executor.impl.ThreadExecutor;
import com.fenmetix.libopensdk.architecture.threading.MainThreadImpl;
import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.model.CouponInfo;
import com.fenmetix.libopensdk.model.CouponModel;
import com.fenmetix.libopensdk.pay.presenter.impl.WalletPresenterImpl;
import com.fenmetix.libopensdk.pay.ui.CouponRecyclerViewAdapter;
import com.fenmetix.libopensdk.pay.ui.CouponView;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletFragment extends BaseFragment implements CouponView {

    private WalletPresenterImpl presenter;
    /**
     * Stays null until the first successful usable-coupon result, so every notify call checks it
     * first.
     */
    private CouponRecyclerViewAdapter couponAdapter;
    /**
     * True while the history list is shown; setPageState is its only writer.
     */
    private boolean isShowHistory = false;
    private TextView walletTitle;
    /**
     * Read from the "userId" argument with "" as default, but it stays null when the fragment has
     * no arguments; it is passed to every coupon request.
     */
    private String cpUserId;
    private TextView showHistoryCoupon;
    /**
     * Built once in initDialog and reused; only the text in tvIntroduce changes between the two
     * page states.
     */
    private Dialog dialog;
    private TextView tvIntroduce;

    /*待使用的代金券*/
    private List<CouponModel> couponToUseList = new ArrayList<>();
    private LinearLayout couponEmpty;
    /*在RecyVIew 显示的 模型列表*/
    private List<CouponModel> couponModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater, container, "opensdk_wallet_fragment");
        // The presenter runs work on the thread executor and reports back to this view through the
        // main-thread handle.
        presenter = new WalletPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), this);

        ImageView walletBack = (ImageView) findView("opensdk_wallet_back");
        ImageView walletIntrduce = (ImageView) findView("opensdk_wallet_introduce");
        walletTitle = (TextView) findView("opensdk_wallet_title");
        showHistoryCoupon = (TextView) findView("show_history_coupon");
        LinearLayout backGame = (LinearLayout) findView("wallet_back_game");
        couponEmpty = (LinearLayout) findView("ll_coupon_empty");

        Bundle bundle = getArguments();
        if (bundle != null) {
            cpUserId = bundle.getString("userId", "");
        }

        // In history, back returns to the usable list without closing; otherwise it closes the
        // page.
        walletBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowHistory) {
                    setPageState(false);
                } else {
                    finish();
                }
            }
        });

        backGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the game also finishes the login activity kept by DataManager, when
                // one is stored.
                if (DataManager.getInstance().getLoginActivity() != null) {
                    DataManager.getInstance().getLoginActivity().finish();
                }
                finish();
            }
        });

        showHistoryCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPageState(true);
            }
        });

        //初始化弹窗
        initDialog();
        walletIntrduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        // The loading dialog is hidden at the start of onGetCoupon, on success or failure.
        showLoadingDialog();
        presenter.getCoupons("0", cpUserId);
        return rootView;
    }

    private void showDialog() {
        // The dialog text follows the current page: history notes while isShowHistory is true,
        // usage rules otherwise.
        if (isShowHistory) {
            tvIntroduce.setText("1、可查看已使用/过期代金券；\n\n2、相关使用事宜可联系游戏内客服。");
        } else {
            tvIntroduce.setText("1、钱包内代金券只可在支付订单时进行抵扣，不可参与游戏内玩法相关活动；" +
                    "\n2、若单次支付时，使用代金券进行抵扣，则本次支付将不会赠送任何代金券；" +
                    "\n3、活动期间，部分档位不参与赠送代金券；" +
                    "\n4、活动期间，每档位赠送代金券数量上限为5张；" +
                    "\n5、单次支付限使用1张代金券参与支付减免，不可与其他券叠加使用；" +
                    "\n6、每张代金券均有使用期限，已使用/过期将会移入【历史代金券】内进行查看；" +
                    "\n7、最终解释权归属游戏官方所有，相关使用事宜可咨询游戏内客服。");
        }
        dialog.show();
    }

    private void setEmptyIV() {
        // Shows the empty placeholder exactly when the displayed list has no items.
        if (couponModels.size() == 0) {
            couponEmpty.setVisibility(View.VISIBLE);
        } else {
            couponEmpty.setVisibility(View.GONE);
        }
    }

    private void setPageState(boolean showHistory) {
        if (showHistory) {
            isShowHistory = true;
            walletTitle.setText("历史代金券");
            showHistoryCoupon.setVisibility(View.GONE);
            // The list is emptied before the history fetch so that onGetCoupon's append leaves
            // only history items; the adapter is not notified until the result arrives.
            couponModels.clear();
            showLoadingDialog();
            presenter.getCoupons("1", cpUserId);
        } else {
            isShowHistory = false;
            walletTitle.setText("我的钱包");
            showHistoryCoupon.setVisibility(View.VISIBLE);
            // Refills from the saved usable list, so returning from history needs no new request.
            couponModels.clear();
            couponModels.addAll(couponToUseList);
            setEmptyIV();
            if (couponAdapter != null) {
                couponAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetCoupon(CouponInfo info) {
        // Loading is dismissed before the result is checked, so a failure does not leave it
        // spinning.
        hideLoadingDialog();
        if (info.isOk()) {
            List<CouponModel> newCouponModels = info.getCouponModels();
            // History results are appended to the existing list and the existing adapter is
            // refreshed; no adapter is built on this path.
            if (isShowHistory) {
                couponModels.addAll(newCouponModels);
                setEmptyIV();
                if (couponAdapter != null) {
                    couponAdapter.notifyDataSetChanged();
                }
            } else {
                // The usable path creates and attaches a new adapter on every successful result,
                // over the same couponModels list.
                couponToUseList = newCouponModels;
                couponModels.addAll(newCouponModels);
                setEmptyIV();
                RecyclerView couponRecyclerView = (RecyclerView) findView("coupon_recyclerview");
                couponAdapter = new CouponRecyclerViewAdapter(getActivity(), couponModels, new CouponRecyclerViewAdapter.Callback() {
                    @Override
                    public void onClick(int position) {
                        // Tapping a coupon flips its spreadRules flag and redraws; set writes back
                        // the same object at the same position.
                        CouponModel model = couponModels.get(position);
                        model.setSpreadRules(!model.isSpreadRules());
                        couponModels.set(position, model);

                        couponAdapter.notifyDataSetChanged();
                    }
                }, null);
                // Two vertical columns of coupon cards.
                couponRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                couponRecyclerView.setAdapter(couponAdapter);
            }
        } else {
            // On failure only the empty placeholder is shown, and the current list is left as it
            // was.
            couponEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void closePage() {

    }

    @Override
    public void onFail(String info) {

    }

    @Override
    public void onSuccess(String info) {

    }

    private void initDialog() {
        // The dialog style and layout are found by resource name at runtime.
        int dialogStyleId = AndroidUtil.getIdentifier(getActivity(), "opensdk_dialog_style", "style");
        dialog = new Dialog(getActivity(), dialogStyleId);

        int dialogLayoutId = AndroidUtil.getLayoutIdentifier(getActivity(), "opensdk_coupon_introduce");
        View view = View.inflate(getActivity(), dialogLayoutId, null);
        ImageView close = view.findViewById(AndroidUtil.getIdentifier(getActivity(), "introduce_close"));
        TextView know = view.findViewById(AndroidUtil.getIdentifier(getActivity(), "introduce_know"));
        tvIntroduce = view.findViewById(AndroidUtil.getIdentifier(getActivity(), "tv_introduce"));

        // Both the close icon and the acknowledge text only dismiss the dialog, which is kept for
        // reuse.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is fixed at 400 by 245 dp, converted to pixels for the current screen.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ScreenUtil.dip2px(getActivity(), 400.0F)
                , ScreenUtil.dip2px(getActivity(), 245.0F)));
    }
}
