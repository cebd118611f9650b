/*
 * Wraps a framework ProgressDialog for one activity. The dialog is created lazily on the first
 * show, and every show, hide and dismiss runs through runOnUiThread, so callers may use any
 * thread. Each show marks StatusManager as loading and each dismiss cancels it. hide only hides
 * the dialog and leaves both the dialog and the status in place.
 */
package com.fenmetix.libopensdk.base;

import android.app.Activity;
import android.app.ProgressDialog;

import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * Loading动画，请求回来时关闭
 */
public class BaseProgressDialog {

    private ProgressDialog progressDialog = null;
    private Activity activity = null;

    public BaseProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showLoadingDialog() {
        // A finishing activity is skipped because adding a dialog window to it can fail with a bad
        // window token.
        if (activity == null
                || activity.isFinishing()) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    // The dialog theme is looked up by name, as a style resource called "MyTheme".
                    progressDialog = new ProgressDialog(activity, AndroidUtil.getIdentifier(activity, "MyTheme", "style"));
                    progressDialog.setCanceledOnTouchOutside(false);
                    // With both cancel options off, neither the back key nor an outside touch can
                    // close the dialog; only hide or dismiss does.
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                }

                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // Loading is marked even when the dialog was already on screen.
                StatusManager.setLoading();
            }
        });
    }

    public void dismissLoadingDialog() {
        if (activity == null) {
            return;
        }

        // A dismiss before any show returns here, so StatusManager is not touched.
        if (progressDialog == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Clearing the field makes the next show build and configure a new dialog.
                progressDialog = null;
                StatusManager.cancelLoading();
            }
        });
    }

    public void hideLoadingDialog() {
        if (activity == null) {
            return;
        }

        if (progressDialog == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });
    }
}
