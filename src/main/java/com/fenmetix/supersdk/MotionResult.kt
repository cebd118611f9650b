/*
 * Immutable motion event record; x, y and value default to zero.
 */
package com.fenmetix.supersdk

data class MotionResult(
    val type: String,
    val deviceId: String,
    val key: String,
    val x: Float = 0.0f,
    val y: Float = 0.0f,
    val value: Float = 0.0f,
)
