/*
 * Screen contract for the game contract page, adding nothing beyond the base view.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface GameContractView extends BaseView {
}
