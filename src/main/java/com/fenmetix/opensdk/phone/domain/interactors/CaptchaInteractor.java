/*
 * Declares one call that requests a captcha for a MobileInfo and reports the result through an
 * Interactor.Callback.
 */
package com.fenmetix.opensdk.phone.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.MobileInfo;

public interface CaptchaInteractor extends Interactor {
    /**
     * 请求短信验证码
     * @param info
     */
    void requestCapcha(MobileInfo info, Interactor.Callback callback);
}
