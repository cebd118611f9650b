/*
 * Decides which address a policy page loads from. Subclasses supply a title, a meta-data key and a
 * bundled asset URL, and url() combines them.
 */
package com.fenmetix.supersdk.useragree

import android.app.Activity

import com.fenmetix.supersdk.utils.data.AndroidUtil

abstract class PolicySelector(activity: Activity) {

    private val activity: Activity

    init {
        this.activity = activity
    }

    abstract fun title(): String

    abstract fun getType(): String

    abstract fun localUrl(): String

    /**
     * 地址选择
     */
    fun url(): String {

        var url = AndroidUtil.getAppMetaData(activity, getType())

        // For example, a missing meta-data value, or a value present while AgreeUtil.isConnected
        // is false, both yield localUrl().
        url = if(url.isNullOrEmpty() || !AgreeUtil.isConnected(activity)){
            localUrl()
        } else {
            url
        }

        return url
    }
}
