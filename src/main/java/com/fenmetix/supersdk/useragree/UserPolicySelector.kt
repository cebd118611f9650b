/*
 * Configures the user-agreement page: its title, the USER_AGREE meta-data key for a remote
 * address, and the bundled fallback asset.
 */
package com.fenmetix.supersdk.useragree

import android.app.Activity

class UserPolicySelector(activity: Activity) : PolicySelector(activity){
    override fun title(): String {
        return "用户服务协议"
    }

    override fun getType(): String {
        return AgreeConfig.USER_AGREE
    }

    override fun localUrl(): String {
        return "file:///android_asset/user_agree.html"
    }
}
