package com.fenmetix.libsupersdk.constants;

/**
 * Action codes of the pay callbacks the game receives.
 */
public enum PayAction {
    PAY_SUCCESS(600),
    PAY_FAIL(601),
    PAY_CANCEL(602);

    public final int actionCode;

    PayAction(int actionCode) {
        this.actionCode = actionCode;
    }
}
