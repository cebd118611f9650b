/*
 * Mutable share content held in six nullable strings. The map constructor reads five keys of the
 * same names; imagePath stays null, and any absent key gives null.
 */
package com.fenmetix.library.tencentshare.model

/**
 * 分享内容：类型（1 网页，2 图片）、链接、标题、描述、网络图片与本地图片
 */
class ShareInfo() {
    var type: String? = null
    var url: String? = null
    var title: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var imagePath: String? = null

    constructor(map: Map<String, String>) : this() {
        type = map["type"]
        url = map["url"]
        title = map["title"]
        imageUrl = map["imageUrl"]
        description = map["description"]
    }
}
