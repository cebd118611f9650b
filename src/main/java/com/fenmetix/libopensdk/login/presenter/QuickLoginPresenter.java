/*
 * Contract for a presenter that signs a user in with a stored account record.
 */
package com.fenmetix.libopensdk.login.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;
import com.fenmetix.libopensdk.model.OpenSDKUserInfo;

public interface QuickLoginPresenter extends BasePresenter{
    void login(OpenSDKUserInfo openSDKUserInfo);
}
