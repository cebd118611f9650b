/*
 * Interactor contract with one method that fetches the game contract.
 */
package com.fenmetix.libopensdk.ui.domain.interactors;

import com.fenmetix.libopensdk.architecture.domain.interactors.base.Interactor;

/**
 * 游戏协议接口
 */
public interface GameContractInteractor extends Interactor {
    void getContract();
}
