/*
 * Callback that receives the user's privacy choice: agree or refuse.
 */
package com.fenmetix.supersdk.useragree.dialog

interface PolicySelectorListener {
    fun onAgree()

    fun onRefuse()
}
