/*
 * Declares a presenter whose request call starts loading an image.
 */
package com.fenmetix.opensdk.email.presenter;

public interface ImageLoadPresenter {

    void request();
}
