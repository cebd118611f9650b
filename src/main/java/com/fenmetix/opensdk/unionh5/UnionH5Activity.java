package com.fenmetix.opensdk.unionh5;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenmetix.libopensdk.base.BaseWebViewActivity;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ActivityResultEvent;

/**
 * The UnionPay H5 pay page: loads the page the server named (H5_URL, with its data) and hands the
 * page's result back to UnionPayH5 as the activity result it waits for (REQUEST_CODE), with the
 * ORDER_ID. Leaving the page cancels.
 */
public class UnionH5Activity extends BaseWebViewActivity {

    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orderId = intent.getStringExtra(UnionH5Config.ORDER_ID);
        String url = intent.getStringExtra(UnionH5Config.URL);
        String data = intent.getStringExtra(UnionH5Config.DATA);
        addJavascriptInterface(new JSHook(), "Android");
        loadUrl(TextUtils.isEmpty(data) ? url : url + (url.contains("?") ? "&" : "?") + data);
    }

    @Override
    public void onBackPressed() {
        payResult(UnionH5Config.RESULT_CANCEL);
    }

    private void payResult(int resultCode) {
        Intent data = new Intent();
        data.putExtra(UnionH5Config.ORDER_ID, orderId);
        ActivityResultEvent event = new ActivityResultEvent(UnionH5Config.REQUEST_CODE, resultCode, data);
        event.setContext(this);
        BusProvider.getInstance().post(event);
        finish();
    }

    public class JSHook {
        /**
         * The page's result: "success", "wait" (awaiting review), "fail"; anything else cancels.
         */
        @JavascriptInterface
        public void payResult(final String result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("success".equals(result)) {
                        UnionH5Activity.this.payResult(UnionH5Config.RESULT_SUCCESS);
                    } else if ("wait".equals(result)) {
                        UnionH5Activity.this.payResult(UnionH5Config.RESULT_WAIT_CHECK);
                    } else if ("fail".equals(result)) {
                        UnionH5Activity.this.payResult(UnionH5Config.RESULT_FAIL);
                    } else {
                        UnionH5Activity.this.payResult(UnionH5Config.RESULT_CANCEL);
                    }
                }
            });
        }
    }
}
