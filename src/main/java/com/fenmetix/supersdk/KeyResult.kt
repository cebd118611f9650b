/*
 * Immutable record of one controller key event; value defaults to zero.
 */
package com.fenmetix.supersdk

data class KeyResult(
    val type: GameControllerEventType,
    val deviceId: String,
    val key: String,
    val action: String,
    val value: Float = 0.0f,
)
