/*
 * Maps a platform code to a new selector and runs its share. Codes "1" to "4" go to WeChat friend,
 * WeChat timeline, QQ, and QQ Zone.
 */
package com.fenmetix.supersdk.webui.share

import android.app.Activity
import com.fenmetix.library.tencentshare.model.ShareInfo

class ShareFactory {

    companion object{

        fun build(platform: String, activity: Activity, shareInfo: ShareInfo) {
            // Any other code matches no branch, so nothing is shared.
            when(platform){
                "1" ->{
                    WechatSessionSelector().share(activity, shareInfo);
                }
                "2" ->{
                    WechatTimelineSelector().share(activity, shareInfo);

                }
                "3" ->{
                    QQTimelineSelector().share(activity, shareInfo);
                }
                "4" ->{
                    QQZoneSelector().share(activity, shareInfo);

                }

            }
        }
    }
}
