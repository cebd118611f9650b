/*
 * Presenter contract with one method that asks for the game contract.
 */
package com.fenmetix.libopensdk.ui.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

/**
 * 获取游戏协议
 */
public interface GameContractPresenter extends BasePresenter {
    void requestContract();
}
