/*
 * Runs a runtime permission request from a fragment with no view, optionally showing an
 * explanation dialog first. newInstance fills the fields, then prepareRequest stores the listener
 * and adds the fragment to the activity. onCreate then either shows the dialog or asks the system
 * at once. Both the dialog's close button and the system's answer end in finish, which removes the
 * fragment and hands the listener the full list given to newInstance.
 */
package com.fenmetix.library.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限的界面：先显示说明弹框，确认后向系统申请，结果返回后移除自己。
 */
public class PermissionFragment extends Fragment {

    /**
     * A result with any other request code is ignored, and the fragment stays attached.
     */
    private static final int REQUEST_CODE = 0x5050;

    public interface OnRequestListener {
        void onResult(List<String> consentList);
    }

    private List<String> permissions;
    private ArrayList<String> requestPermissions;
    private PermissionMessage explainMessage;
    private OnRequestListener listener;

    /**
     * @param permissions 全部待申请的权限，结果返回时原样交回
     * @param requestPermissions 需要向系统申请的权限
     * @param explainMessage 说明弹框，为空时直接申请
     * @param forwardMessage 跳转设置页的提示
     */
    public static PermissionFragment newInstance(List<String> permissions, ArrayList<String> requestPermissions,
                                                 PermissionMessage explainMessage, PermissionMessage forwardMessage) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.requestPermissions = requestPermissions;
        fragment.explainMessage = explainMessage;
        return fragment;
    }

    public void prepareRequest(Activity activity, OnRequestListener listener) {
        this.listener = listener;
        // Set the listener before the add, because once attached the fragment can reach finish,
        // which calls it. commitAllowingStateLoss lets the add go through even after the activity
        // has saved its state.
        activity.getFragmentManager().beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no list to request, the fragment removes itself at once, and the listener is not
        // called on this path.
        if (requestPermissions == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        if (explainMessage == null) {
            requestPermissions(requestPermissions.toArray(new String[0]), REQUEST_CODE);
        } else {
            showExplain();
        }
    }

    private void showExplain() {
        final Activity activity = getActivity();
        final Dialog dialog = new Dialog(activity, AndroidUtil.getIdentifier(activity, "permission_dialog_style", "style"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(AndroidUtil.getLayoutIdentifier(activity, "explain_layout"));
        // The dialog is not cancelable, so back or an outside tap can't dismiss it; only the two
        // buttons below close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(AndroidUtil.getIdentifier(activity, "explain_title"))).setText(explainMessage.getTitle());
        ((TextView) dialog.findViewById(AndroidUtil.getIdentifier(activity, "explain_content"))).setText(explainMessage.getContent());
        dialog.findViewById(AndroidUtil.getIdentifier(activity, "explain_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPermissions(requestPermissions.toArray(new String[0]), REQUEST_CODE);
            }
        });
        dialog.findViewById(AndroidUtil.getIdentifier(activity, "explain_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closing skips the system request but still reports the full list, just as an
                // answered request does.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }

    private void finish() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // The list handed back is the one given to newInstance, and grantResults are never read,
        // so whether each permission was granted has to be checked again, for example with
        // PermissionUtils.getFailPermissions.
        listener.onResult(permissions);
    }
}
