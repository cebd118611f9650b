/*
 * Turns user-center requests into UI events on the bus. A UserCenterEvent opens the login activity
 * at either the code-box page or the user-center root. A ReceiveEvent of type user_center is
 * re-posted as a FragmentEvent for UserCenterFragment with its action and data. A
 * ForgetPasswordEvent opens that fragment at the forgot-password page. Every URL is built from the
 * center_url entry of the user-center config held by DataManager.
 */
package com.fenmetix.opensdk.plugin;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.ForgetPasswordEvent;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.libopensdk.event.OpenLoginActivityEvent;
import com.fenmetix.libopensdk.event.ReceiveEvent;
import com.fenmetix.libopensdk.event.UserCenterEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.opensdk.usercenter.UserCenterFragment;

import java.util.Map;

public class UserCenter{

    public UserCenter() {
        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void open(UserCenterEvent event){
        // The literal is placed first, so a missing or null type goes to openActivity instead of
        // throwing.
        if ("codeBox".equals(event.getData("type"))) {
            openCodeBox(event);
        } else {
            openActivity(event);
        }
    }

    @Subscribe
    public void startFragment(ReceiveEvent receiveEvent){
        // The literal comes first here too, so a null type is ignored rather than throwing.
        if("user_center".equalsIgnoreCase(receiveEvent.getType())){
            startFragment(receiveEvent.getAction(), receiveEvent.getData());
        }
    }

    @Subscribe
    public void forgetPassword(ForgetPasswordEvent event) {
        String userCenterUrl = DataManager.getInstance().getConfigInfo().getUserCenterConfig("center_url");

        // Hash routes are appended to center_url; a null center_url would produce a URL that
        // begins with "null".
        String url = userCenterUrl + "/#/forgotpassword?from=client";
        FragmentEvent fragmentEvent = new FragmentEvent(UserCenterFragment.class);
        fragmentEvent.setData("url", url);
        // The flag is stored as the string "true", not as a boolean.
        fragmentEvent.setData("isForgetPassword", "true");
        BusProvider.getInstance().post(fragmentEvent);
    }

    public void openCodeBox(UserCenterEvent userCenterEvent) {
        String userCenterUrl = DataManager.getInstance().getConfigInfo().getUserCenterConfig("center_url");

        String url = userCenterUrl + "/#/codebox";
        OpenLoginActivityEvent event = new OpenLoginActivityEvent();
        event.setType("user_center");
        event.setData("url", url);
        // The userId from the incoming event is passed on unchanged.
        event.setData("userId", userCenterEvent.getData("userId"));
        BusProvider.getInstance().post(event);
    }

    private void openActivity(UserCenterEvent userCenterEvent){
        String userCenterUrl = DataManager.getInstance().getConfigInfo().getUserCenterConfig("center_url");

        OpenLoginActivityEvent event = new OpenLoginActivityEvent();
        event.setType("user_center");
        event.setData("url", userCenterUrl);
        event.setData("userId", userCenterEvent.getData("userId"));
        BusProvider.getInstance().post(event);
    }

    private void startFragment(String action, Map<String, String> data){
        FragmentEvent event = new FragmentEvent(UserCenterFragment.class);
        // The whole data map and the action from the ReceiveEvent are forwarded as they are.
        event.setData(data);
        event.setAction(action);
        BusProvider.getInstance().post(event);
    }

}
