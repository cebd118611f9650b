package com.king.zxing;

import java.util.Collection;
import java.util.Collections;

/**
 * Stand-in for ZXingLite 1.x's DecodeFormatManager (the 1.x line is not served by Maven Central):
 * the code formats a scanner can be told to decode.
 */
public final class DecodeFormatManager {

    public static final String QR_CODE = "QR_CODE";
    public static final Collection<String> QR_CODE_FORMATS = Collections.singleton(QR_CODE);

    private DecodeFormatManager() {
    }
}
