package com.king.zxing;

import android.content.Context;
import android.os.Vibrator;

import java.util.Collection;

/**
 * Stand-in for ZXingLite 1.x's CaptureHelper (the 1.x line is not served by Maven Central). The
 * camera is a device this host lacks, so a scan is the text the host hands to onScan: while
 * decoding runs (between onResume and onPause) and QR codes are among the decode formats, the
 * text goes to the activity's onResultCallback. Without continuous scan, decoding stops after
 * the first result.
 */
public class CaptureHelper {

    private final CaptureActivity activity;
    private Collection<String> decodeFormats = DecodeFormatManager.QR_CODE_FORMATS;
    private boolean vibrate;
    private boolean continuousScan;
    private boolean decoding;

    public CaptureHelper(CaptureActivity activity) {
        this.activity = activity;
    }

    public CaptureHelper decodeFormats(Collection<String> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public void onResume() {
        decoding = true;
    }

    public void onPause() {
        decoding = false;
    }

    /** A QR code holding this text is in front of the camera; false when nothing decodes it. */
    public boolean onScan(String text) {
        if (!decoding || !decodeFormats.contains(DecodeFormatManager.QR_CODE)) {
            return false;
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
        if (!continuousScan) {
            decoding = false;
        }
        activity.onResultCallback(text);
        return true;
    }
}
