/*
 * Screen contract that receives raw image bytes or an image load failure message.
 */
package com.fenmetix.opensdk.email.ui;

import com.fenmetix.libopensdk.architecture.ui.BaseView;

public interface ImageLoadView extends BaseView {
    void receive(byte[] result);
    void loadImageFail(String errorMsg);
}
