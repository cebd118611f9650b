/*
 * Screen contract for the email login page, adding a close callback.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface EmailLoginView extends BaseView{
    void close();
}
