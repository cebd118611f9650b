/*
 * Base for the SDK's dialog-style activities. onCreate sets up an undimmed, untitled window sized
 * from the window_width and window_height dimens. It also registers the activity with
 * ActivityTaskUtil, reapplies the chosen locale, creates a progress dialog, and registers a bus
 * listener that forwards network offline and online events to overridable methods. onDestroy
 * reverses the listener and task registration. Helpers load themed layouts by name and add
 * fragments by class name.
 */
package com.fenmetix.libopensdk.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.bus.Subscribe;
import com.fenmetix.libopensdk.event.NetworkOfflineEvent;
import com.fenmetix.libopensdk.event.NetworkOnlineEvent;
import com.fenmetix.libopensdk.utils.LocaleUtil;
import com.fenmetix.supersdk.utils.net.NetworkUtil;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.ActivityTaskUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseActivity extends FragmentActivity {

    /**
     * An anonymous object is registered with the bus and forwards to this activity's methods, so
     * subclass overrides of onNetworkOffline and onNetworkOnline are the ones invoked.
     */
    protected Object busEventListener;
    /**
     * Created in onCreate; onPause and onDestroy dereference it without a null check, so they rely
     * on onCreate having run.
     */
    private BaseProgressDialog progressDialog = null;


    public static final String EXTRA_PLAYLOAD_ACTIVITY = "extra_playload_activity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // FLAG_DIM_BEHIND with a dim amount of 0 keeps whatever is behind the window visible
        // without darkening.
        window.setDimAmount(0.0f);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestWindowFeature must run before any content is set, which is why it precedes
        // setView calls made by subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        ActivityTaskUtil.addActivity(this);
        LogUtil.d(this.getClass().getName() + "@onCreate");
        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Locale: " + LocaleUtil.getSetLocale().getDisplayLanguage());
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
        }

        // Despite their names these methods only return sizes; subclasses override them to change
        // the window size.
        int width = setWindowWidth();
        int height = setWindowHeight();
        setWindowSize(width, height);

        progressDialog = new BaseProgressDialog(this);
        busEventListener = new Object() {
            @Subscribe
            public void onNetworkOffline(NetworkOfflineEvent event) {
                BaseActivity.this.onNetworkOffline(event);
            }

            @Subscribe
            public void onNetworkOnline(NetworkOnlineEvent event) {
                BaseActivity.this.onNetworkOnline(event);
            }
        };
        BusProvider.getInstance().register(busEventListener);
    }

    /**
     * Picks the layout suffix from the SSDK_THEME meta-data: a missing or empty value, or
     * "SSDK_WHITE", gives "_white"; "SSDK_BLACK" gives "_black"; any other value gives no suffix.
     * For example, "login" with SSDK_BLACK loads "login_black".
     */
    public void setView(String layoutxml) {
        String theme;
        String themeSuffix = "";

        if (!TextUtils.isEmpty(theme = AndroidUtil.getAppMetaData(this, "SSDK_" + "THEME")) && !theme.equals("SSDK_WHITE")) {
            if (theme.equals("SSDK_BLACK")) {
                themeSuffix = "_black";
            }
        } else {
            themeSuffix = "_white";
        }

        setContentView(AndroidUtil.getLayoutIdentifier(this, (layoutxml + themeSuffix)));
    }

    public void setWindowSize(int w, int h) {
        WindowManager.LayoutParams attr = this.getWindow().getAttributes();

        attr.width = w;
        attr.height = h;
        LogUtil.d("window's width: " + String.valueOf(w));
        LogUtil.d("window's height: " + String.valueOf(h));
        getWindow().setAttributes(attr);
        // Touching outside the window does not finish the activity.
        setFinishOnTouchOutside(false);

    }

    public int setWindowWidth() {
        return getResources().
                getDimensionPixelSize(AndroidUtil.
                        getDimenIdentifier(this, "window_width"));
    }

    public int setWindowHeight() {
        return getResources().
                getDimensionPixelSize(AndroidUtil.
                        getDimenIdentifier(this, "window_height"));
    }


    /**
     * Returns the fragment already in container id; otherwise it instantiates className through
     * its no-arg constructor, adds it, and shows the container. Any exception is only logged, and
     * the method then returns what was assigned so far, which is null when the class cannot be
     * loaded, instantiated or cast.
     */
    public Fragment initLoginFragment(String className, int id) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;
        try {
            fragment = fm.findFragmentById(id);
            if (fragment == null) {
                fragment = (Fragment) Class.forName(className).newInstance();
                // commit() is asynchronous, so findFragmentById may not return this fragment until
                // the transaction has executed.
                fm.beginTransaction().add(id, fragment).commit();
                setVisible(id);
            }
        } catch (Exception e) {
            LogUtil.d("OpenSDK", e.toString());
        }
        return fragment;
    }

    public void setVisible(int containerViewId) {
        findViewById(containerViewId).setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the container from layout, unlike INVISIBLE.
     */
    public void setInVisible(int containerViewId) {
        findViewById(containerViewId).setVisibility(View.GONE);
    }

    /**
     * When LocaleUtil.isSetValue() is false, resources are reset to the chosen locale, and the
     * language is passed to OpenSDKInst as a hyphenated tag; for example, "zh_CN" becomes "zh-CN".
     * Orientation changes are only logged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!LocaleUtil.isSetValue()) {
            LogUtil.d("Configuration Locale: " + LocaleUtil.getSetLocale().toString().replace("_", "-"));
            LocaleUtil.updateResources(getApplicationContext(), LocaleUtil.getSetLocale());
            OpenSDKInst.instance().setLanguage(LocaleUtil.getSetLocale().toString().replace("_", "-"));
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            LogUtil.d("Orientation changes to portrait");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            LogUtil.d("Orientation changes to landscape");
        }

    }

    @Override
    public void onDestroy() {
        LogUtil.d(this.getClass().getName() + "@onDestroy");
        // The dialog is dismissed before super.onDestroy, and the listener is unregistered to pair
        // with onCreate; without this the bus would keep a reference to the destroyed activity
        // through busEventListener.
        progressDialog.dismissLoadingDialog();
        super.onDestroy();
        BusProvider.getInstance().unregister(busEventListener);
        ActivityTaskUtil.removeActivity(this);

    }

    @Override
    public void onPause() {
        LogUtil.d(this.getClass().getName() + "@onPause");
        // Hides instead of dismissing, so the dialog can be shown again after resume.
        progressDialog.hideLoadingDialog();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing when NetworkUtil reports the device offline, or before onCreate has created the
     * dialog.
     */
    public void showLoadingDialog() {
        if (progressDialog != null) {
            if (NetworkUtil.isOnline(this)) {
                progressDialog.showLoadingDialog();
            }

        }
    }

    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }



    /**
     * Reached through busEventListener: going offline hides the dialog, and coming back online
     * shows it again.
     */
    @Subscribe
    public void onNetworkOffline(NetworkOfflineEvent event) {
        LogUtil.d("networkOfflineEvent");
        hideLoadingDialog();
    }

    @Subscribe
    public void onNetworkOnline(NetworkOnlineEvent event) {
        LogUtil.d("networkOnlineEvent");
        showLoadingDialog();
    }

    public void lockClick(View view) {
        if (view != null) {
            view.setClickable(false);
        }
    }

    public void unlockClick(View view) {
        if (view != null) {
            view.setClickable(true);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    //处理back事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //Touch时事件回调
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸窗口外时隐藏键盘
        int action = event.getAction();
        // An outside touch hides the keyboard, and the event is still passed to super.
        if(MotionEvent.ACTION_OUTSIDE == action){
            this.hideSoftKeyboard();
        }

        return super.onTouchEvent(event);

    }

    /**
     * Returns early when no view has focus, since hiding the keyboard needs a window token.
     */
    private void hideSoftKeyboard() {
        View focusView = getCurrentFocus();
        if (focusView == null) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }
}
