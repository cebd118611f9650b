package com.fenmetix.libopensdk.login.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenmetix.supersdk.utils.LogUtil;

import java.util.Map;

/**
 * Creates a fragment of the given class with the data as its String arguments.
 */
public class FragmentFractory {

    /**
     * @return the fragment, or null when the class cannot be created as a Fragment
     */
    public static Fragment createFragment(Class<?> cls, Map<String, String> data) {
        Fragment fragment;
        try {
            fragment = (Fragment) cls.newInstance();
        } catch (Exception e) {
            LogUtil.e("createFragment: " + cls, e);
            return null;
        }
        Bundle args = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                args.putString(entry.getKey(), entry.getValue());
            }
        }
        fragment.setArguments(args);
        return fragment;
    }
}
