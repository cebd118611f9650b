/*
 * Shows toasts and a single loading dialog over the activity given to init. Each public call posts
 * its work to a main-looper handler, so calls from any thread reach the UI in the order they were
 * posted. Because of this, loadingDialog is only read and written on the main thread.
 */
package com.fenmetix.libsupersdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenmetix.supersdk.utils.data.AndroidUtil;

/**
 * Toasts and the loading dialog over the game's activity. Both may be asked for from any thread;
 * a dismiss without a dialog showing does nothing.
 */
public class UIManager {

    private static UIManager instance;
    /**
     * Bound to the main looper rather than the caller's, so posted UI work runs on the main thread
     * even when it is asked for from a worker.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ProgressDialog loadingDialog;

    private UIManager() {
    }

    public static synchronized UIManager getInstance() {
        if (instance == null) {
            instance = new UIManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A second show while a dialog is up does nothing, and no dialog is built over a
                // finishing activity; init must run first, since activity is dereferenced here.
                if (loadingDialog == null && !activity.isFinishing()) {
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setMessage(AndroidUtil.getStringResource(activity, "supersdk_loading"));
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    // Cleared so that the next showLoadingDialog builds a fresh dialog.
                    loadingDialog = null;
                }
            }
        });
    }
}
