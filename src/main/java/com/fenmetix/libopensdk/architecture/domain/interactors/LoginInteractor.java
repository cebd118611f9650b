/*
 * Declares a login call taking request parameters, and a Callback that later receives the
 * resulting User.
 */
package com.fenmetix.libopensdk.architecture.domain.interactors;

import com.fenmetix.libopensdk.model.User;

import java.util.Map;

public interface LoginInteractor {

    void login(Map<String, Object> param);

    interface Callback {
        void onResponse(User mUser);
    }
}
