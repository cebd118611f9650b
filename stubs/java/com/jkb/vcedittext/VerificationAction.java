package com.jkb.vcedittext;

/**
 * Stand-in for the listener contract of vercodeedittext (com.jkb.vcedittext, not served by Maven
 * Central): what a verification-code field tells its listener.
 */
public interface VerificationAction {

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {
        /** The text changed, as TextWatcher.onTextChanged tells it. */
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        /** Every figure of the code has been entered. */
        void onInputCompleted(CharSequence s);
    }
}
