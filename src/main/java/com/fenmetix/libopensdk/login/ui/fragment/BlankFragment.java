/*
 * Inflates the layout named "blank_fragment", resolved by name at runtime, without attaching it to
 * the container, and logs a debug line; there are no views to wire and no state.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmetix.libopensdk.base.BaseFragment;
import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BlankFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("blankfragment oncreateview");
        return inflater.inflate(AndroidUtil.getLayoutIdentifier(getActivity(), "blank_fragment"), container, false);
    }
}
