/*
 * Sends analytics events to JAnalytics, attaching the device id, a timestamp, the most recent
 * account's open id and phone, the device type, and the current and previous page names. A single
 * instance is created eagerly, and callers set the page names before reporting. The event name
 * "page_view" is sent as a BrowseEvent keyed by the current page; any other name is sent as a
 * CountEvent, optionally tagged with a login type.
 */
package com.fenmetix.libopensdk.manager;

import cn.jiguang.analytics.android.api.BrowseEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.Event;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.fenmetix.libopensdk.model.OpenSDKUserInfo;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AnalyticsManager {
    /**
     * Both start empty and keep their last set value in the singleton, so every later event
     * carries whatever page names were set most recently.
     */
    String lastPage = "";
    String curPage = "";
    private static AnalyticsManager instance = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }


    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void reportEvent(String eventName, String type) {

        String device_id = OpenSDKInst.instance().getDeviceId();
        Date date = new Date(System.currentTimeMillis());
        // Seconds precision, formatted in the device's default time zone.
        String cur_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        String device_type = DeviceUtil.getDeviceType();
        String openId = "";
        String phone = "";
        OpenSDKUserInfo userInfo = DataManager.getInstance().getRecentLoginAccount();

        // getRecentLoginAccount returns an empty OpenSDKUserInfo instead of null when no account
        // is stored, so this branch runs even then.
        if (userInfo != null) {
            openId = DataManager.getInstance().getRecentLoginAccount().getOpenId();
            // The phone field is filled from the nickname only when the current oauth type is
            // Dynamic or OneKey; for every other type it stays empty.
            if (OpenSDKInst.instance().getOauthType().equalsIgnoreCase("Dynamic")||OpenSDKInst.instance().getOauthType().equalsIgnoreCase("OneKey"))
                phone = DataManager.getInstance().getRecentLoginAccount().getNickName();
        }
        if (!eventName.equals("page_view")) {
            Event event = new CountEvent(eventName)
                    .addKeyValue("device_id", device_id)
                    .addKeyValue("cur_time", cur_time)
                    .addKeyValue("open_id", openId)
                    .addKeyValue("phone", phone)
                    .addKeyValue("device_type", device_type)
                    .addKeyValue("cur_page",curPage)
                    .addKeyValue("last_page",lastPage);
            // login_type is attached only to count events and only when type is non-null; browse
            // events ignore type.
            if(type!=null)
                event.addKeyValue("login_type",type);
            LogUtil.d("上报计数事件：" + event.toString());
            // Sending uses the Activity held by DataManager, so DataManager.init must have run
            // first.
            JAnalyticsInterface.onEvent(DataManager.getInstance().getActivity(), event);
        } else {
            BrowseEvent browseEvent = new BrowseEvent();
            // The browse id and the browse name are both the current page; the browse type is the
            // event name itself.
            browseEvent.setBrowseId(curPage);
            browseEvent.setBrowseName(curPage);
            browseEvent.setBrowseType(eventName);
            browseEvent.addKeyValue("device_id", device_id)
                    .addKeyValue("cur_time", cur_time)
                    .addKeyValue("open_id", openId)
                    .addKeyValue("phone", phone)
                    .addKeyValue("device_type", device_type)
                    .addKeyValue("cur_page",curPage)
                    .addKeyValue("last_page",lastPage);
            LogUtil.d("上报浏览事件：" + browseEvent.toString());
            JAnalyticsInterface.onEvent(DataManager.getInstance().getActivity(), browseEvent);
        }
    }

}
