/*
 * View contract through which logout success or failure is reported.
 */
package com.fenmetix.libopensdk.login.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface AutoLoginView extends BaseView {
    void onLogoutSuccess();

    void onLogoutFail();
}
