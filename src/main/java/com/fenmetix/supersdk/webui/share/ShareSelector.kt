/*
 * Base type for each platform's share strategy.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.library.tencentshare.model.ShareInfo

 abstract class ShareSelector {

    abstract fun share(activity: Activity, shareInfo: ShareInfo)

}
