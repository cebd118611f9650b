/*
 * Screen contract for the email registration page, adding a close callback.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface EmailRegisterView extends BaseView {
    void close();

}
