/*
 * Declares a view contract with a nested on/off activation status callback.
 */
package com.fenmetix.libopensdk.login.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface ActivationCodeView extends BaseView {

    interface CheckActivationStatus {

        void on();

        void off();
    }
}
