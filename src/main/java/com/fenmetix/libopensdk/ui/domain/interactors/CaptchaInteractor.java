/*
 * Interactor contract that requests a captcha for a MobileInfo and reports the outcome through a
 * Callback.
 */
package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.MobileInfo;

public interface CaptchaInteractor extends Interactor {
    void requestCapcha(MobileInfo data, Callback callback);
}
