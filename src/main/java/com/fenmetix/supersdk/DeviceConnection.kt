/*
 * Pairs a connection status string with the device it names.
 */
package com.fenmetix.supersdk

data class DeviceConnection(
    val type: String,
    val deviceId: String
) {}
