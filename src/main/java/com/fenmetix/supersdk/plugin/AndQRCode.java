/*
 * Opens the QR scanning screen when asked through the event bus, checking the camera permission
 * first. CreateEvent stores the activity, and PluginEvents whose type matches "AndQRCodescan"
 * (ignoring case) are dropped until that activity exists. If the camera is already granted, scan
 * runs at once. Otherwise requestPermission shows an explanation built from string resources and
 * scans only when every permission is granted. scan itself opens CaptureActivity only when
 * SuperSDK reports a login, and shows a toast otherwise.
 */
package com.fenmetix.supersdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fenmetix.library.permission.PermissionHandle;
import com.fenmetix.library.permission.utils.PermissionUtils;
import com.fenmetix.libsupersdk.SuperSDK;
import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.bus.Subscribe;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.supersdk.utils.data.AndroidUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.qrcodescan.qrcode.CaptureActivity;
import com.fenmetix.qrcodescan.utils.ToastUtil;

/**
 * 扫一扫（码上玩）
 * <p>
 */
public class AndQRCode {

    private Activity mActivity;
    private static final String[] permission = {
            Manifest.permission.CAMERA
    };
    private static final String TYPE = "AndQRCodescan";
    public AndQRCode(){
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this);
        }
    }

    @Subscribe
    public void create(CreateEvent event){
        mActivity = (Activity) event.getContext();
    }

    @Subscribe
    public void report(PluginEvent event){
        if(!TYPE.equalsIgnoreCase(event.getType())) {
            return;
        }
        if(mActivity == null){
            return;
        }
        if (PermissionHandle.isPermissionGranted(mActivity, permission)){
            //已授权
            scan(mActivity);
        }else {
            //未授权
            requestPermission();
        }
    }

    //扫码
    public void scan(Activity activity) {
        // The login check comes first, so a logged-out call shows the toast and never reaches the
        // activity check.
        if(!SuperSDK.isLogin()){
            ToastUtil.showToast(activity,"\u8bf7\u5148\u767b\u5f55");
            return;
        }
        if (activity != null) {
            activity.startActivity(new Intent(activity, CaptureActivity.class));
        } else {
            LogUtil.d("AndQRCode: activity is null");
        }
    }

    private void requestPermission(){
        String app_name = PermissionUtils.getAppName(mActivity);
        // The app name is substituted into scan_permission_title as its format argument.
        String title = String.format(AndroidUtil.getStringResource(mActivity, "scan_permission_title"), app_name);
        String content1 = AndroidUtil.getStringResource(mActivity, "scan_permission_content");
        PermissionHandle.prepare().permission(permission)
                .explain(title, content1)
                .request(mActivity, (isAllGranted, granted, denied) -> {
                    // Any denial ends the flow silently; scanning starts only when all requested
                    // permissions are granted.
                    if (isAllGranted){
                        //授权成功
                        scan(mActivity);
                    }
                });
    }
}
