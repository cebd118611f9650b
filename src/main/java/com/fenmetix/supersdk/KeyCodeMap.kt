/*
 * Fixed lookup tables turning integer key and action codes into readable controller button and
 * action names.
 */
package com.fenmetix.supersdk

object KeyCodeMap {
    val keyCodeMap = mapOf(
        96 to "BUTTON_A",
        97 to "BUTTON_B",
        100 to "BUTTON_Y",
        99 to "BUTTON_X",
        103 to "BUTTON_R1",
        105 to "BUTTON_R2",
        102 to "BUTTON_L1",
        104 to "BUTTON_L2",
        21 to "DPAD_LEFT",
        22 to "DPAD_RIGHT",
        19 to "DPAD_UP",
        20 to "DPAD_DOWN",
        23 to "DPAD_CENTER",
    )
    /**
     * Any action code other than 0 or 1 looks up as null.
     */
    val actionMap = mapOf(
        0 to "DOWN",
        1 to "UP",
    )
}
