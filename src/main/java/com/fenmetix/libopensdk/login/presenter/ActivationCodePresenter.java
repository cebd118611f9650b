package com.fenmetix.libopensdk.login.presenter;

import com.fenmetix.libopensdk.login.ui.ActivationCodeView;

/**
 * Binds an activation code and checks activation status; both report results through callbacks.
 */
public interface ActivationCodePresenter {
    /**
     * 绑定兑换码
     * @param code 兑换码
     */
    void bind(String code);

    /**
     * 查询激活状态
     * @param listener 激活状态回调
     */
    void checkBind(ActivationCodeView.CheckActivationStatus listener);
}
