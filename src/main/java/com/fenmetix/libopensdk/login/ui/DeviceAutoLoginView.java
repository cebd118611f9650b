/*
 * Empty view contract; all of its methods come from BaseView.
 */
package com.fenmetix.libopensdk.login.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface DeviceAutoLoginView extends BaseView {
}
