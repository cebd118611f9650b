/*
 * Event kinds whose strings label analog motion versus button results.
 */
package com.fenmetix.supersdk

enum class GameControllerEventType(val type: String) {
    MOTION("deviceMotion"),
    KEY("deviceKey");
}
