/*
 * Base dialog fragment that requires its host activity to implement BackHandledInterface and tells
 * that host which fragment is current, both in onStart and whenever the fragment becomes unhidden.
 * It keeps its instance across configuration changes and inflates layouts and finds views by
 * resource name. It also wraps an online-only progress dialog and closes either by posting a
 * BackPressedEvent on the bus or by popping the back stack.
 */
package com.fenmetix.libopensdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BackPressedEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.isdk.IBackPressed;
import com.fenmetix.supersdk.utils.net.NetworkUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseDialogFragment extends DialogFragment implements IBackPressed {

    protected BackHandledInterface mBackHandledInterface;
    public View rootView;
    private BaseProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives activity recreation, which is why onStart re-reads the
        // host.
        setRetainInstance(true);
        // Fails fast with ClassCastException when the host does not implement
        // BackHandledInterface.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-read on each start because a retained fragment may now be attached to a new activity,
        // and the old reference would point to the destroyed host.
        this.mBackHandledInterface = (BackHandledInterface) getActivity();
        mBackHandledInterface.setCurrentFragment(this);
        LogUtil.d("onStart: " + this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("onDestroy: " + this.getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden) {
            LogUtil.d("显示: "+ this.getClass().getSimpleName());
            // Becoming visible again reclaims the current-fragment slot from whichever fragment
            // held it.
            mBackHandledInterface.setCurrentFragment(this);
        } else {
            LogUtil.d("隐藏: "+ this.getClass().getSimpleName());
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setContentView(LayoutInflater inflater, ViewGroup container, String layoutxml) {
        rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), layoutxml), container, false);
        //防止点击事件穿透
        rootView.setClickable(true);
        initView();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(View parent, String id) {
        return (T) parent.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(String id) {
        return (T) rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    /**
     * Does nothing when the fragment is detached.
     */
    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void initView() {
        progressDialog = new BaseProgressDialog(getActivity());
    }

    public void showLoadingDialog() {
        if (progressDialog != null) {
            if (NetworkUtil.isOnline(this.getActivity())) {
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
     * Does not close anything itself; it posts a BackPressedEvent for bus subscribers to act on.
     */
    public void close() {
        BackPressedEvent backPressedEvent = new BackPressedEvent();
        BusProvider.getInstance().post(backPressedEvent);
    }

    /**
     * Must be called while attached, since getActivity() is dereferenced. popBackStackImmediate
     * runs synchronously and returns false on an empty stack, and only success is logged.
     */
    public void popBackStack() {
        if (getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            LogUtil.d("popBackStack success");
        }
    }
}
