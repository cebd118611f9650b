package com.fenmetix.opensdk.email.presenter;

/**
 * Entry point for starting password recovery on one email account. Returns nothing, so the outcome
 * reaches the caller some other way.
 */
public interface ForgetPasswordPresenter {

	/**
	 * 找回密码
	 * @param email  邮箱账号
	 */
	void findPassword(String email);

}
