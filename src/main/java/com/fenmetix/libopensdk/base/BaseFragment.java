/*
 * Base fragment for the SDK's screens. It registers itself with the hosting activity as the
 * current fragment on start and whenever it is shown again, so the host always knows which
 * fragment is in front. Layouts and views are looked up by resource name through AndroidUtil.
 * setContentView inflates the layout and also creates the loading dialog, so the loading-dialog
 * methods do nothing until it has run. close posts a BackPressedEvent on the bus, while
 * popBackStack pops the activity's fragment manager directly.
 */
package com.fenmetix.libopensdk.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.BackPressedEvent;
import com.fenmetix.libopensdk.isdk.BackHandledInterface;
import com.fenmetix.libopensdk.isdk.IBackPressed;
import com.fenmetix.libopensdk.isdk.IFragmentResult;
import com.fenmetix.supersdk.utils.net.NetworkUtil;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

import java.util.Map;

public class BaseFragment extends Fragment implements IBackPressed, IFragmentResult {

    public static final String ARGS = "args";
    protected BackHandledInterface mBackHandledInterface;
    public View rootView;

    private BaseProgressDialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes without onCreate running again, so
        // the host reference taken here can belong to an activity that no longer exists. onStart
        // reads it again for that reason.
        setRetainInstance(true);

        // The host must implement BackHandledInterface; any other activity makes onCreate fail
        // with ClassCastException, since onStart and onHiddenChanged call into it.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 告诉是自己
        this.mBackHandledInterface = (BackHandledInterface) getActivity();
        mBackHandledInterface.setCurrentFragment(this);
        LogUtil.d("onStart: " + getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping both references keeps a destroyed fragment from holding on to the activity or
        // its dialog.
        mBackHandledInterface = null;
        progressDialog = null;
        LogUtil.d("onDestroy: " + getClass().getSimpleName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing the fragment again, for example through a show transaction, makes it the host's
        // current fragment again. Hiding it only logs, so its registration stays until another
        // fragment claims the slot.
        if (!hidden) {
            LogUtil.d("显示: " + getClass().getSimpleName());
            mBackHandledInterface.setCurrentFragment(this);
        } else {
            LogUtil.d("隐藏: " + getClass().getSimpleName());
        }
    }

    public void setContentView(LayoutInflater inflater, ViewGroup container, String layoutName) {
        // attachToRoot is false because the fragment framework attaches the view itself. A
        // clickable root takes touches so they do not reach fragments stacked underneath.
        rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), layoutName), container, false);
        rootView.setClickable(true);
        initView();
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(View parentView, String id) {
        // The unchecked cast lets a caller assign straight to the view type, as in TextView t =
        // findView(v, "title"). A mismatched type throws ClassCastException at that assignment.
        return (T) parentView.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(String id) {
        // rootView is only set by setContentView, so this lookup needs that call first.
        return (T) rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    @Override
    public void send(Map<String, String> map) {

    }

    protected void finish() {
        if (getActivity() != null)
            getActivity().finish();
    }

    private void initView() {
        progressDialog = new BaseProgressDialog(getActivity());
    }

    /**
     * Nothing is shown before setContentView has created the dialog, or while NetworkUtil reports
     * the device offline.
     */
    public void showLoadingDialog() {
        if (progressDialog == null) {
            return;
        }

        if (!NetworkUtil.isOnline(getActivity())) {
            return;
        }
        progressDialog.showLoadingDialog();
    }

    /**
     * Hiding keeps the dialog for the next show.
     */
    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.hideLoadingDialog();
        }
    }

    /**
     * Dismissing releases the dialog, and the next show builds a new one.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismissLoadingDialog();
        }
    }

    public void close() {
        // Nothing is popped here; the event goes to whatever subscribers are registered on
        // BusProvider.
        final BackPressedEvent ev = new BackPressedEvent();
        BusProvider.getInstance().post(ev);
    }

    public void popBackStack() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // popBackStackImmediate runs pending transactions synchronously and returns false when the
        // back stack is empty. Either result is only logged.
        if (fragmentManager.popBackStackImmediate()) {
            LogUtil.d("popBackStack success");
        } else {
            LogUtil.d("popBackStack fail");
        }
    }
}
