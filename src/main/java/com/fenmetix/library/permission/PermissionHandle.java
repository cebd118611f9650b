/*
 * Builds and runs a runtime permission request through one shared instance: prepare() or with()
 * returns it, permission(), explain() and forwardSetting() store settings on it, and request()
 * validates them before handing the list to PermissionCheck. Permissions that still need asking go
 * to a PermissionFragment, and the result always ends in handlePermission, which splits granted
 * from rejected and calls the OnPermission callback. Static helpers check grant state, open the
 * settings page and toggle ignored requests without touching the shared instance.
 */
package com.fenmetix.library.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenmetix.library.permission.utils.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 权限申请类
 */

public final class PermissionHandle {

    /**
     * 单例
     */
    private static PermissionHandle permissionHandle;

    /**
     * The instance is created lazily and then reused, so fields set by one call chain, such as the
     * explain and forward messages, carry over to later requests unless they are replaced.
     */
    public static PermissionHandle prepare() {
        if (permissionHandle == null) {
            permissionHandle = new PermissionHandle();
        }
        return permissionHandle;
    }

    /**
     * 弱引用持有 Activity
     */
    private WeakReference<Activity> weakReference;

    /**
     * 待申请的权限列表
     */
    private List<String> mPermissions;

    /** 强制说明授权当前所需权限的弹框信息 */
    private PermissionMessage explainMessage;

    /** 跳转到应用详情设置页手动授权权限的提示 */
    private PermissionMessage forwardMessage;

    /** 申请权限标志，isRequestExecuting = true，跳过本次申请权限操作*/
    private boolean isRequestExecuting;

    @Deprecated
    public static PermissionHandle with(Activity activity) {
        if (permissionHandle == null) {
            permissionHandle = new PermissionHandle();
        }
        // A null activity leaves any previously held reference in place.
        permissionHandle.init(activity);
        return permissionHandle;
    }

    private PermissionHandle() {
    }

    private void init(Activity activity) {
        if (activity != null) {
            weakReference = new WeakReference<>(activity);
        }
    }

    public PermissionHandle permission(String[] permissions) {
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList because
        // handlePermission may call removeAll on this list.
        List list = Arrays.asList(permissions);
        this.mPermissions = new ArrayList(list);
        return this;
    }

    /**
     * 传入申请权限所需的说明信息
     * @param explainTitle 说明标题
     * @param explainContent 详细说明
     * @return PermissionHandle
     */
    public PermissionHandle explain(String explainTitle, String explainContent) {
        // Both strings must be non-empty; otherwise the earlier message, if any, is kept.
        if (!TextUtils.isEmpty(explainTitle) && !TextUtils.isEmpty(explainContent)) {
            explainMessage = new PermissionMessage(explainTitle, explainContent);
        }
        return this;
    }

    /**
     * 跳转到应用详情设置页手动授权权限的提示
     * @param forwardTitle 跳转提示标题
     * @param forwardContent 跳转提示内容
     * @return PermissionHandle
     */
    public PermissionHandle forwardSetting(String forwardTitle, String forwardContent) {
        if (!TextUtils.isEmpty(forwardTitle) && !TextUtils.isEmpty(forwardContent)) {
            forwardMessage = new PermissionMessage(forwardTitle, forwardContent);
        }
        return this;
    }

    /**
     * 使用弱引用持有的 Activity 请求权限
     * @param permission 接口返回
     */
    @Deprecated
    public void request(OnPermission permission) {
        // Relies on an activity having been stored by with(); the weak reference returns null once
        // that activity has been collected.
        request(weakReference.get(), permission);
    }

    /***
     * 请求权限
     * @param activity 传入申请权限的Activity
     */
    public void request(Activity activity, OnPermission permission) {
        // While an earlier request is still pending, a new one returns at once as not granted,
        // with nothing consented and the whole permission list reported as rejected.
        if (isRequestExecuting) {
            // 跳过本次权限申请
            permission.permissionResult(false, Collections.emptyList(), mPermissions);
            return;
        }
        if (mPermissions == null || mPermissions.isEmpty()) {
            throw new RuntimeException("request permission is empty!!!");
        }
        if (activity == null) {
            throw new RuntimeException("request permission, activity is null!!!");
        }
        if (permission == null) {
            Log.e("SuperSDK", "The permission request callback interface must be implemented!!!");
            return;
        }

        // 验证权限是否在 AndroidManifest.xml 中注册
        if (!PermissionUtils.checkPermissionsRegistered(activity, mPermissions)) {
            permission.permissionResult(false, Collections.<String>emptyList(), mPermissions);
            return;
        }

        // 检查权限请求的SDK版本
        if (!PermissionUtils.checkTargetSdkVersion(activity, mPermissions)) {
            permission.permissionResult(false, Collections.<String>emptyList(), mPermissions);
            return;
        }

        // Set only after every check has passed, and cleared again in handlePermission when the
        // result arrives.
        isRequestExecuting = true;

        // An empty filtered list means nothing has to be asked from the user, so the full list
        // goes straight to the result step; otherwise the fragment asks only for the filtered
        // permissions and, once done, returns its own list.
        PermissionCheck.getInstance(activity).filterPermissions(mPermissions, data -> {
            if (data.isEmpty()) {
                handlePermission(activity, mPermissions, permission);
            } else {
                // The cast requires the filter callback to deliver an ArrayList.
                PermissionFragment.newInstance(mPermissions, (ArrayList<String>) data, explainMessage, forwardMessage)
                        .prepareRequest(activity, consentList -> {
                            handlePermission(activity, consentList, permission);
                        });
            }
        });

    }

    private void handlePermission(Activity activity, List<String> corsentList, OnPermission permission) {
        isRequestExecuting = false;
        // consent refers to the same list that was passed in, so removeAll changes it in place; on
        // the direct path that list is mPermissions itself.
        List<String> consent = corsentList;
        // For example, requesting CAMERA and RECORD_AUDIO where only CAMERA is still denied gives
        // reject [CAMERA], consent [RECORD_AUDIO] and a false result.
        List<String> reject = PermissionUtils.getFailPermissions(activity, corsentList);
        consent.removeAll(reject);
        // 授权回调
        permission.permissionResult(reject.isEmpty(), consent, reject);
    }

    /**
     * 检查权限列表是否已经全部授权
     * @param context 上下文
     * @param permissions 需要检测的权限列表
     * @return true 时权限列表中的权限已经全部授权，否则仅为部分或全部未授权
     */
    public static boolean isPermissionGranted(Context context, String[] permissions) {
        // True only when getFailPermissions finds no ungranted permission in the array.
        return PermissionUtils.getFailPermissions(context, Arrays.asList(permissions)).isEmpty();
    }

    /**
     * 返回权限列表中未授权的的权限
     * @param context 上下文
     * @param permissions 需要检测的权限列表
     * @return 未授权的权限列表，此时权限列表为空表示权限列表中的权限已经全部授权，否则权限列表中的权限至少有一个未授权
     */
    public static List<String> isPermissionConsented(Context context, String[] permissions) {
        return PermissionUtils.getFailPermissions(context, Arrays.asList(permissions));
    }

    /**
     * 跳转到权限设置页
     * @param activity 在 Activity 中调用
     * @param requestCode 返回结果中获取 requestCode 作为返回该页面的标识
     */
    public static void gotoPermissionSettings(Activity activity, int requestCode) {
        PermissionSettingPage.startForResult(activity, requestCode);
    }

    /**
     * 跳转到权限设置页
     * @param fragment 在 Fragment 中调用
     * @param requestCode 返回结果中获取 requestCode 作为返回该页面的标识
     */
    public static void gotoPermissionSettings(Fragment fragment, int requestCode) {
        PermissionSettingPage.startForResult(fragment, requestCode);
    }

    /**
     * 忽略权限请求，直到调用 enablePermissionRequest
     * @param context 上下文
     * @param permissions 需要忽略请求的权限列表
     */
    public static void ignorePermissionRequest(Context context, String[] permissions) {
        // The ignored state is stored by PermissionCheck and stays in effect until
        // enablePermissionRequest is called with the same permissions.
        PermissionCheck.getInstance(context).setPermissionRequestState(true, permissions);
    }

    /**
     * 启用权限请求
     * @param context 上下文
     */
    public static void enablePermissionRequest(Context context, String[] permissions) {
        PermissionCheck.getInstance(context).setPermissionRequestState(false, permissions);
    }
}
