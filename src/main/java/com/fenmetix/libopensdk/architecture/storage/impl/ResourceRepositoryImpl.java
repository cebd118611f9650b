/*
 * Resolves string resources by name through the activity held by OpenSDKInst. When no activity is
 * set, it returns the text "not found <name>" instead of failing.
 */
package com.fenmetix.libopensdk.architecture.storage.impl;

import com.fenmetix.libopensdk.architecture.domain.repository.ResourceRepository;
import com.fenmetix.opensdk.OpenSDKInst;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class ResourceRepositoryImpl implements ResourceRepository {

    @Override
    public String findByName(String name) {
        if (OpenSDKInst.instance().getActivity() != null) {
            return AndroidUtil.getStringResource(OpenSDKInst.instance().getActivity(), name);
        } else {
            return "not found " + name;
        }
    }
}
