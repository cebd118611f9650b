/*
 * Singleton for SDK user feedback: plain toasts, one reused custom toast, a login-success toast
 * and a single shared progress dialog. It holds the current Activity weakly; init sets it and
 * destroy clears it. The custom-toast, login-toast and no-argument showLoading methods read the
 * stored Activity without a null check, so init must have run with a live Activity before they are
 * called.
 */
package com.fenmetix.libopensdk.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmetix.libopensdk.base.BaseProgressDialog;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.lang.ref.WeakReference;

public class UIManager {
    private static UIManager instance;
    /**
     * Held weakly so the manager does not keep a finished Activity in memory.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Only one dialog exists at a time. hideLoading keeps it for reuse, while dismissLoading drops
     * it so the next show builds a new one.
     */
    private BaseProgressDialog progressDialog;

    private UIManager() {
    }

    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        if(activity == null) {
            return;
        }
        mActivityRef = new WeakReference<>(activity);
    }

    public void showToast(final String msg){
        if(mActivityRef == null) {
            return;
        }
        // The runnable keeps this reference and checks it again on the UI thread, because the
        // Activity may be collected before the posted code runs.
        final WeakReference<Activity> ref = mActivityRef;
        Activity activity = ref.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity current = ref.get();
                if (current == null) {
                    return;
                }
                Toast.makeText(current,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showCustomToast(final String msg) {
        showCustomToast(msg, true);
    }

    /**
     * Passing false suppresses the toast entirely, so callers can gate messages with a flag.
     */
    public void showCustomToast(final String msg, final boolean enableToast) {
        if (!enableToast) {
            return;
        }
        Toast toast = getCustomToast(msg);
        toast.show();
    }

    /**
     * Cached between calls, so each custom toast reuses the same Toast object and only its view is
     * replaced.
     */
    private Toast toast;

    /**
     * Gravity and duration are set only when the shared toast is first created.
     * The view and its system UI flags are set on every call.
     */
    public Toast getCustomToast(final String msg) {
        int toastRid = AndroidUtil.getLayoutIdentifier(mActivityRef.get(), "opensdk_toast");
        int toastLayoutId = AndroidUtil.getIdentifier(mActivityRef.get(), "toast_layout");
        int toastMsgId = AndroidUtil.getIdentifier(mActivityRef.get(), "loging_hint");
        LayoutInflater inflater = mActivityRef.get().getLayoutInflater();
        // If the current Activity has a view with the toast_layout id, the layout is attached to
        // it and that parent is returned. Otherwise the inflated layout itself is returned, and
        // the message TextView is looked up in whichever view comes back.
        View view = inflater.inflate(toastRid,
                (ViewGroup) mActivityRef.get().findViewById(toastLayoutId));
        TextView textView = (TextView) view.findViewById(toastMsgId);
        textView.setText(msg);
        if (toast == null) {
            toast = new Toast(mActivityRef.get().getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        }
        toast.setView(view);
        // These flags ask for a fullscreen layout with the navigation and status bars hidden while
        // the toast's view is visible.
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        return toast;
    }

    public void showLoginSuccessToast(String username) {
        LogUtil.d("showLoginSuccess");
        int layoutId = AndroidUtil.getLayoutIdentifier(mActivityRef.get(), "opensdk_login_success_toast");
        int loginHint = AndroidUtil.getIdentifier(mActivityRef.get(), "loging_hint");
        View toastView = mActivityRef.get().getLayoutInflater().inflate(layoutId, null);
        TextView hintTextView = toastView.findViewById(loginHint);
        // Builds "<username>，登录成功！"; for example, "player1" gives "player1，登录成功！".
        StringBuffer hintMsg = new StringBuffer();
        hintMsg.append(username);
        hintMsg.append("，登录成功！");
        hintTextView.setText(hintMsg);
        // Unlike the custom toast this is a new Toast every time, shown at the top of the screen
        // for the long duration.
        Toast toast = new Toast(mActivityRef.get().getApplicationContext());
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        toast.show();
    }

    public void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
            progressDialog = null;
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    /**
     * The dialog is created on the stored Activity only the first time; after that the existing
     * dialog is reused even if the Activity has changed.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new BaseProgressDialog(mActivityRef.get());
        }
        progressDialog.showLoadingDialog();
    }

    /**
     * The given Activity is used only when no dialog exists yet.
     */
    public void showLoading(Activity activity) {
        if (progressDialog == null) {
            progressDialog = new BaseProgressDialog(activity);
        }
        progressDialog.showLoadingDialog();
    }

    /**
     * After this, showToast returns silently until init is called again; the progress dialog is
     * dismissed and dropped.
     */
    public void destroy() {
        mActivityRef = null;
        dismissLoading();
    }
}
