/*
 * Base fragment that inflates its layout by resource name, looks up views by id name, and wraps a
 * progress dialog that is shown only when online. setContentView must run first because it sets
 * rootView and creates the dialog. Before it runs, the dialog helpers do nothing and
 * findView(String) throws on the null rootView.
 */
package com.fenmetix.libopensdk.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenmetix.supersdk.utils.net.NetworkUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseCommonFragment extends Fragment {

    public View rootView;
    private BaseProgressDialog progressDialog = null;

    public void setContentView(LayoutInflater inflater, ViewGroup container, String layoutxml) {
        rootView = inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), layoutxml), container, false);
        //防止点击事件穿透
        rootView.setClickable(true);
        initView();
    }

    /**
     * The unchecked cast means a wrong target type fails with ClassCastException at the caller's
     * assignment, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(View parent, String id) {
        return (T)parent.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    @SuppressWarnings("unchecked")
    protected <T> T findView(String id) {
        return (T)rootView.findViewById(AndroidUtil.getIdentifier(getActivity(), id));
    }

    private void initView() {
        progressDialog = new BaseProgressDialog(getActivity());
    }

    /**
     * Shows only when the host activity reports online; offline calls are ignored.
     */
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
}
