/*
 * Real-name verification contract with two entry points, one that sends only name and ID card data
 * and one that also sends a mobile number, a country and an SMS code.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface RealNameInteractor extends Interactor {
    /**
     * 实名认证，没有短信验证
     */
    void realname(String realName, String cardType, String cardNumber);

    /**
     * 实名认证，带短信验证
     */
    void realnameWithMobile(String realName, String cardType, String cardNumber, String mobile, String country, String code);
}
