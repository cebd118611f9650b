/*
 * Fetches the registration contract and the privacy text, and the results come back through
 * whatever callback the implementation holds.
 */
package com.fenmetix.libopensdk.login.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

public interface GameContractInteractor extends Interactor {
    /**
     * 获取注册的协议数据
     */
    void getContract();

    void getPrivacy();

}
