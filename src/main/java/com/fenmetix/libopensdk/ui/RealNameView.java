/*
 * Callbacks a real-name presenter uses to drive its screen: start the SMS countdown, report errors
 * and re-enable the code button.
 */
package com.fenmetix.libopensdk.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface RealNameView extends BaseView {
    void captchaDuration(long duration);

    void showServerError(String errorMsg);

    void showClientError(String errorMsg);

    void resetCaptcha();
}
