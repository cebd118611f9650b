/*
 * Lists the extra login methods from config in a two-column grid and turns a tap into a LoginEvent
 * posted on the bus. The list comes from getAndAuthType, with "OneKey" dropped when the SDK does
 * not support it. An agreement checkbox gates the third-party types; its state starts from config,
 * can be overridden by the "check_status" argument or later by send(), and is passed on in each
 * LoginEvent a grid tap posts. Close and back report LOGIN_CANCEL to the registered login callback
 * and finish, while the back arrow's target depends on the "from_onekey" argument.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.constant.OpenSDKUserAction;
import com.fenmetix.libopensdk.event.ContractEvent;
import com.fenmetix.libopensdk.event.LoginEvent;
import com.fenmetix.libopensdk.login.ui.OtherLoginRecyclerViewAdapter;
import com.fenmetix.libopensdk.manager.AnalyticsManager;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.pay.ui.ItemDecorationSpace;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OtherLoginFragment extends BaseFragment {

    private CheckBox checkBox;
    private LinearLayout contractContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(inflater, container, "opensdk_other_login_fragment");

        boolean supportOneKey = OpenSDKInst.instance().isSupportOneKey();

        //返回
        ImageView ivBack = (ImageView)findView("back");
        ImageView ivClose = (ImageView)findView("close");
        // Close reports LOGIN_CANCEL before finishing, the same as back.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginCancel();
                finish();
            }
        });
        ivBack.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);

        // Copied into a new list, so the filtering below never touches the config's own list.
        List<String> otherTypes = new ArrayList<>(DataManager.getInstance().getConfigInfo().getAndAuthType());
        final List<String> moreLoginList = new ArrayList<>();

        int size = otherTypes.size();
        // Example: config [Account, OneKey, QQ] with one-key unsupported gives [account, qq].
        // Names are lowercased, so later checks compare ignoring case, and the LoginEvent carries
        // the lowercased name.
        for( int i=0; i<size; i++){
            if( otherTypes.get(i).equalsIgnoreCase("OneKey") ){
                if( !supportOneKey ){
                    continue;
                }
            }
            moreLoginList.add(otherTypes.get(i).toLowerCase());
        }

        RecyclerView otherLogin = (RecyclerView) findView("other_login");
        AndroidUtil.getDimenValue(getActivity(), "login_type_item_space");
        // Items are spaced by 6 dp, converted to pixels for this screen.
        otherLogin.addItemDecoration(new ItemDecorationSpace(ScreenUtil.dip2px(getActivity(),6)));
        OtherLoginRecyclerViewAdapter adapter = new OtherLoginRecyclerViewAdapter(getActivity(), moreLoginList,
                new OtherLoginRecyclerViewAdapter.Callback() {
                    @Override
                    public void onClick(int position) {
                        // position indexes moreLoginList, the list the adapter shows, so the
                        // tapped name is the one on screen.
                        String loginType = moreLoginList.get(position);
                        if( !TextUtils.isEmpty(loginType) ) {
                            LogUtil.d("点击：" + loginType);
                            loginTypeClick(loginType);
                        }
                    }
                });
        otherLogin.setLayoutManager(new GridLayoutManager(getActivity(),2));
        otherLogin.setAdapter(adapter);
        contractContainer = (LinearLayout) findView("contract_container");
        // INVISIBLE keeps the row's space in the layout; contractNotChecked only enforces the box
        // while the row is VISIBLE, so hiding it also lifts the agreement check.
        if (DataManager.getInstance().getConfigInfo().isShowContract()) {
            contractContainer.setVisibility(View.VISIBLE);
        } else {
            contractContainer.setVisibility(View.INVISIBLE);
        }
        checkBox = (CheckBox) findView("check_contract");
        // Config gives the first state; a non-empty check_status argument overrides it, and any
        // value other than "true" in any case unchecks the box.
        checkBox.setChecked(DataManager.getInstance().getConfigInfo().isContractChecked());
        TextUtils.isEmpty(OpenSDKInst.instance().getUserInfo().getOpenId());

        String cs = null;
        String oneKey = null;
        Bundle args = getArguments();
        if (null != args) {
            cs = args.getString("check_status");
            if (!TextUtils.isEmpty(cs)) {
                checkBox.setChecked("true".equalsIgnoreCase(cs));
            }
            oneKey = args.getString("from_onekey");
        }
        // Only a from_onekey value of "true" makes back post a OneKey LoginEvent; an absent, empty
        // or other value makes back pop the back stack.
        if (!TextUtils.isEmpty(oneKey)) {
            if ("true".equalsIgnoreCase(oneKey)) {
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setLoginType("OneKey");
                        BusProvider.getInstance().post(loginEvent);
                    }
                });
            } else {
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                    }
                });
            }
        } else {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBackStack();
                }
            });
        }

        TextView gameContract = (TextView) findView("game_contract_view");
        TextView gamePrivacy = (TextView) findView("game_privacy_view");
        gameContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayContract();
            }
        });
        gamePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayPrivacy();
            }
        });

        // The page name is set before page_view is reported, so the event is tagged with this
        // page.
        AnalyticsManager.getInstance().setCurPage( "其他登录" );
        AnalyticsManager.getInstance().reportEvent("page_view",null);
        return rootView;
    }

    private void loginCancel(){
        // Reports LOGIN_CANCEL with null data and a cancel message to the registered login
        // callback.
        OpenSDKInst.instance().getLoginCallback()
                .onLoginResult(OpenSDKUserAction.LOGIN_CANCEL.actionCode,
                        null,"登录取消");
    }

    private void loginTypeClick(String loginType){

        // Only the three third-party types are blocked while the agreement is unchecked; account,
        // dynamic and one-key logins go ahead, and a toast asks the user to agree first.
        if( contractNotChecked() ){
            if( "WeChatLogin".equalsIgnoreCase(loginType) ||
                    "QQ".equalsIgnoreCase(loginType) ||
                    ("TapTap".equalsIgnoreCase(loginType)) ){
                UIManager.getInstance().showCustomToast("请先同意相关政策条款再登录",true);
                return;
            }
        }

        // Each known type reports its own analytics event. Dynamic also asks for no back button
        // and a close button, OneKey asks for a back button, and the other types add no button
        // flags.
        LoginEvent loginEvent = new LoginEvent();

        //埋点
        if( "Account".equalsIgnoreCase(loginType)){
            AnalyticsManager.getInstance().reportEvent("login_pwd",null);
        }else if( "Dynamic".equalsIgnoreCase(loginType) ){
            AnalyticsManager.getInstance().reportEvent("login_phone",null);
            loginEvent.setData("back_button","false");
            loginEvent.setData("close_button","true");
        }else if( "OneKey".equalsIgnoreCase(loginType) ){
            AnalyticsManager.getInstance().reportEvent("login_onekey",null);
            loginEvent.setData("back_button","true");
        }else if( "WeChatLogin".equalsIgnoreCase(loginType) ){
            AnalyticsManager.getInstance().reportEvent("login_wechat",null);
        }else if( "QQ".equalsIgnoreCase(loginType) ){
            AnalyticsManager.getInstance().reportEvent("login_qq",null);
        }

        // Recorded before posting, so it is already set when the event is handled.
        AnalyticsManager.getInstance().setLastPage( "其他登录" );
        loginEvent.setLoginType(loginType);
        loginEvent.setContext(getContext());
        // The box state travels as "true" or "false", the same form this page reads from its
        // check_status argument and from send().
        loginEvent.setData("check_status",String.valueOf(checkBox.isChecked()));
        BusProvider.getInstance().post(loginEvent);
    }

    private void displayContract(){
        ContractEvent contractEvent = new ContractEvent();
        contractEvent.setType("user_contract");
        BusProvider.getInstance().post(contractEvent);
    }

    private void displayPrivacy(){
        ContractEvent contractEvent = new ContractEvent();
        contractEvent.setType("privacy_contract");
        BusProvider.getInstance().post(contractEvent);
    }

    private boolean contractNotChecked(){
        // The agreement counts as missing only while its row is visible and the box is unchecked.
        return contractContainer.getVisibility() == View.VISIBLE
                && !checkBox.isChecked();
    }

    @Override
    public boolean onBackPressed() {
        // Back cancels the login and closes the page, the same as the close button, and returns
        // true.
        loginCancel();
        finish();
        return true;
    }

    @Override
    public void send(Map<String, String> data) {
        // Lets the host push a new box state after creation. A missing or empty value leaves the
        // box as it is, and anything but "true" unchecks it. This needs onCreateView to have run,
        // since it uses checkBox.
        String cs = data.get("check_status");
        if (!TextUtils.isEmpty(cs)) {
            checkBox.setChecked(Boolean.parseBoolean(cs));
        }
    }
}
