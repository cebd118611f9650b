package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for ZXingLite 1.x's CaptureActivity (the 1.x line is not served by Maven Central): a
 * scanner screen that shows the subclass's layout and hands each decoded text to
 * onResultCallback. The camera is a device this host lacks: its CaptureHelper takes the text a
 * scan would give from the host (the start's "scan" line).
 */
public abstract class CaptureActivity extends Activity {

    private CaptureHelper mCaptureHelper;

    public abstract int getLayoutId();

    /** The id of a torch toggle in the layout, 0 for none; without a camera there is no torch. */
    public int getIvTorchId() {
        return 0;
    }

    /** The decoded text; true when the subclass has handled it. */
    public boolean onResultCallback(String result) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCaptureHelper = new CaptureHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCaptureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCaptureHelper.onPause();
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }
}
