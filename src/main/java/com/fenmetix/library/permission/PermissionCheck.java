/*
 * Keeps one process-wide instance tied to the application context, plus a private preferences file
 * that maps each permission name to an ignore flag. filterPermissions takes the permissions
 * PermissionUtils reports as not granted, drops those flagged true, and hands the rest to the
 * listener. setPermissionRequestState writes the flags.
 */
package com.fenmetix.library.permission;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenmetix.library.permission.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断哪些权限需要申请：未授权且未被忽略的权限。忽略状态保存在本地，直到重新启用。
 */
public class PermissionCheck {

    private static final String SP_NAME = "permission_request_state";
    private static PermissionCheck instance;
    private final Context context;
    private final SharedPreferences preferences;

    public interface OnFilterListener {
        void onFilter(List<String> data);
    }

    private PermissionCheck(Context context) {
        // Keeps the application context so that the singleton never holds an Activity; the
        // contexts passed to later getInstance calls are ignored.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PermissionCheck getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionCheck(context);
        }
        return instance;
    }

    public void filterPermissions(List<String> permissions, OnFilterListener listener) {
        ArrayList<String> toRequest = new ArrayList<>();
        for (String permission : PermissionUtils.getFailPermissions(context, permissions)) {
            // A missing key defaults to false, so a permission that was never marked is still
            // requested.
            if (!preferences.getBoolean(permission, false)) {
                toRequest.add(permission);
            }
        }
        // Called on the caller's thread before this method returns, even when the list is empty.
        listener.onFilter(toRequest);
    }

    /**
     * @param ignore true 忽略这些权限的请求
     */
    public void setPermissionRequestState(boolean ignore, String[] permissions) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String permission : permissions) {
            // Passing false re-enables the permission by overwriting its flag; the key is kept,
            // not removed.
            editor.putBoolean(permission, ignore);
        }
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // filterPermissions call right after already sees the new flags.
        editor.apply();
    }
}
