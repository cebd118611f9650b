package com.fenmetix.supersdk

import com.fenmetix.supersdk.utils.data.JSONUtil

// Extension function to convert MotionResult to JSON string
fun MotionResult.toJsonStr(): String {
    // Numeric fields are written as strings, so x = 1.5 becomes "1.5", not a JSON number.
    return JSONUtil.mapToJsonStr(
        mapOf(
            "type" to this.type,
            "deviceId" to this.deviceId,
            "key" to this.key,
            "x" to "$x",
            "y" to "$y",
            "value" to "$value"
        )
    )
}

// Extension function to convert DeviceConnection to JSON string
fun DeviceConnection.toJsonStr(): String {
    // Only type and deviceId are sent for connection events.
    return JSONUtil.mapToJsonStr(
        mapOf(
            "type" to this.type,
            "deviceId" to this.deviceId
        )
    )
}
