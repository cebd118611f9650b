/*
 * Marks the wallet presenter type; it adds nothing to BasePresenter.
 */
package com.fenmetix.libopensdk.pay.presenter;

import com.fenmetix.libopensdk.architecture.presentation.presenter.base.BasePresenter;

public interface WalletPresenter extends BasePresenter {

}
