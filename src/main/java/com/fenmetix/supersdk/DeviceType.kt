/*
 * Connection statuses, each holding the string used as DeviceConnection.type.
 */
package com.fenmetix.supersdk

enum class DeviceType(val status: String) {
    ADD("deviceAdd"),
    REMOVED("deviceRemoved"),
    CHANGED("deviceChanged"),
}
