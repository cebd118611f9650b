package com.fenmetix.opensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

/**
 * The guest login's view; adds nothing beyond BaseView.
 */
public interface DeviceLoginView extends BaseView {
}
