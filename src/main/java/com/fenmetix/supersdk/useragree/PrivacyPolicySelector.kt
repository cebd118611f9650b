/*
 * Configures the privacy-policy page: its title, the PRIVACY_POLICY meta-data key for a remote
 * address, and the bundled fallback asset.
 */
package com.fenmetix.supersdk.useragree

import android.app.Activity

class PrivacyPolicySelector(activity: Activity) : PolicySelector(activity){
    override fun title(): String {
        return "隐私政策"
    }

    override fun getType(): String {
        return AgreeConfig.PRIVACY_POLICY
    }

    override fun localUrl(): String {
        return "file:///android_asset/privacy_policy.html"
    }
}
