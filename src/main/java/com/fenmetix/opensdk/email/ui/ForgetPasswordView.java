/*
 * Screen contract for the password reset page, with loading indicator toggles.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface ForgetPasswordView extends BaseView{
    void showLoading();
    void hideLoading();
}
