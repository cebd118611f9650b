/*
 * Activity that shows a WebView inflated from "opensdk_activity_webview". The container named
 * "layout" starts invisible and is revealed when a page finishes loading. A load error hides it
 * and finishes the activity. JavaScript, DOM storage and the app cache are enabled. loadUrl and
 * addJavascriptInterface do nothing while the WebView is null, so they belong after onCreate. The
 * two setters swap the views that these callbacks act on.
 */
package com.fenmetix.libopensdk.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.fenmetix.supersdk.utils.LogUtil;
import com.fenmetix.supersdk.utils.data.AndroidUtil;

public class BaseWebViewActivity extends Activity {

    private WebView webView;
    private LinearLayout usercenterLayout = null;

    /**
     * Routes load events to the activity: a reported error goes to onPageError and a finished load
     * goes to onPageSuccess.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        /**
         * 是否有错误
         */
        private boolean error;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any error reported through this callback closes the whole activity.
            onPageError();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            onPageSuccess();
        }
    };

    private void onPageError() {
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.GONE);
        }
        finish();
    }

    private void onPageSuccess() {
        if (usercenterLayout != null) {
            usercenterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AndroidUtil.getLayoutIdentifier(this, "opensdk_activity_webview"));

        this.usercenterLayout = ((LinearLayout) findViewById(AndroidUtil.getIdentifier(this, "layout")));
        // INVISIBLE, unlike GONE, keeps the container's space in the layout, so revealing it does
        // not shift the screen.
        this.usercenterLayout.setVisibility(View.INVISIBLE);

        this.webView = ((WebView) findViewById(AndroidUtil.getIdentifier(this, "webview")));
        // An initial scale of 1 percent, together with the wide viewport and overview mode below,
        // makes the WebView zoom out to fit the page width on screen.
        this.webView.setInitialScale(1);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
    }

    public void addJavascriptInterface(Object obj, String interfaceName) {
        // The interface is added only when SDK_INT is above 17; on 17 and below the call is only
        // logged.
        if (Build.VERSION.SDK_INT > 17) {
            if (this.webView != null) {
                this.webView.addJavascriptInterface(obj, interfaceName);
            }
        } else
            LogUtil.d("buildVersion less than 17, can't use javascript");
    }

    public void loadUrl(String url) {
        if (this.webView != null)
            this.webView.loadUrl(url);
    }

    /**
     * This replaces the reference used by the page callbacks; the new layout is not made invisible
     * the way onCreate does.
     */
    public void setUsercenterLayout(LinearLayout usercenterLayout) {
        this.usercenterLayout = usercenterLayout;
    }

    public void setWebView(WebView webview) {
        // The replacement view does not get this activity's client or settings; those are applied
        // only in onCreate.
        this.webView = webview;
    }
}
