/*
 * Configures the privacy-guide page: its title, the PRIVACY_GUIDE meta-data key for a remote
 * address, and the bundled fallback asset.
 */
package com.fenmetix.supersdk.useragree

import android.app.Activity

class PrivacyGuideSelector(activity: Activity) : PolicySelector(activity){
    override fun title(): String {
        return "隐私弹窗"
    }

    override fun getType(): String {
        return AgreeConfig.PRIVACY_GUIDE
    }

    override fun localUrl(): String {
        return "file:///android_asset/privacy_guide.html"
    }
}
