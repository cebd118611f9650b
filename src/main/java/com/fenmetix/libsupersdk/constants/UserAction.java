/*
 * User callback codes, each fixed in actionCode rather than taken from declaration order. They run
 * in blocks of a hundred, from 100 for init up to 500 for extension and screenshot, and PayAction
 * continues at 600.
 */
package com.fenmetix.libsupersdk.constants;

/**
 * Action codes of the user callbacks the game receives.
 */
public enum UserAction {
    INIT_SUCCESS(100),
    INIT_FAIL(101),
    LOGIN_SUCCESS(200),
    LOGIN_FAIL(201),
    LOGIN_CANCEL(202),
    ACCOUNT_SWITCH_SUCCESS(203),
    ACCOUNT_SWITCH_FAIL(204),
    LOGOUT_SUCCESS(205),
    PAUSE_PAGE(300),
    RESUME_PAGE(301),
    PLATFORM_ENTER(302),
    EXIT_PAGE(303),
    ANTI_ADDICTION_QUERY(400),
    ANTI_ADDICTION(401),
    REAL_NAME_REGISTER(402),
    EXTEND_SDK(500),
    SDK_SCREENSHOT(501);

    public final int actionCode;

    UserAction(int actionCode) {
        this.actionCode = actionCode;
    }
}
