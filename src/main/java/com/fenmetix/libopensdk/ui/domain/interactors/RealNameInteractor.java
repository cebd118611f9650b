package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 实名认证接口
 */
public interface RealNameInteractor extends Interactor {

    /**
     * 用游客状态访问实名认证
     * @param name
     * @param idType
     * @param idNumber
     */
    void realname(String name, String idType, String idNumber);

    /**
     * 用户手机登录认证
     * @param name
     * @param idType
     * @param idNumber
     * @param mobile
     * @param country
     * @param captcha
     */
    void realnameWithMobile(String name, String idType, String idNumber, String mobile, String country,String captcha);
}
