/*
 * Callback for a picture download: success passes the saved file path.
 */
package com.fenmetix.supersdk.webui.share

interface RequestPictureCallBack {

    fun onFailed()

    fun onSucceed(filePath:String)
}
