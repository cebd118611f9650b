/*
 * Interactor contract for binding a mobile to an account and for registering, each taking account,
 * captcha, password and Country.
 */
package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;
import com.fenmetix.libopensdk.model.Country;

public interface RegisterInteractor extends Interactor {
    void bindMobile(String account,String captcha,String password,Country country);
    void register(String account,String captcha,String password,Country country);
}
