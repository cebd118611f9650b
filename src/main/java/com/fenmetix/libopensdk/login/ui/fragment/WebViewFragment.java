/*
 * Shows a web page full screen inside the fragment and lets the page's script close it.
 * onCreateView sets up the layout, then initWebView configures the WebView taken from that layout,
 * exposes a JSHook object to page script under the name "Android", and loads the URL passed in the
 * arguments. When the script calls exit, a "pop" FragmentEvent is posted on the bus from the UI
 * thread. onDestroy empties, detaches and destroys the WebView before the superclass teardown
 * runs.
 */
package com.fenmetix.libopensdk.login.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenmetix.libopensdk.base.BaseWebViewFragment;
import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.FragmentEvent;
import com.fenmetix.supersdk.utils.LogUtil;

public class WebViewFragment extends BaseWebViewFragment {
    /**
     * Argument key holding the page address; if the arguments are null or lack this key, no page
     * is loaded.
     */
    public static final String URL = "url";

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置全屏
        fullscreen(getActivity().getWindow(), true);
        setContentView(inflater, container, "opensdk_webview_fragment");

        initWebView();
        return rootView;
    }

    private void initWebView() {
        mWebView = new WebView(getActivity());
        mWebView = (WebView) findView("webview");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // 低版本系统移除默认注入的js接口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                mWebView.removeJavascriptInterface("accessibility");
                mWebView.removeJavascriptInterface("accessibilityTraversal");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 添加js交互接口类，并起别名 Android
        mWebView.addJavascriptInterface(new JSHook(), "Android");
        mWebView.setWebChromeClient(new WebChromeClient());
        // Passing true also clears cached files on disk, so the page is fetched fresh rather than
        // served from an earlier visit.
        mWebView.clearCache(true);

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(URL)) {
                String webUrl = args.getString(URL);
                mWebView.loadUrl(webUrl);
            }
        }
    }

    @Override
    public void onDestroy() {
        // 销毁webview
        if (mWebView != null) {
            // Loading an empty page stops the current content and scripts before the view is
            // removed from its parent and destroyed; destroy is called only after the view is out
            // of the hierarchy.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            // Clearing the field makes a repeated onDestroy skip this block instead of touching a
            // destroyed view.
            mWebView = null;
        }
        super.onDestroy();
    }

    private void closeWebView() {
        // Methods marked @JavascriptInterface are called on a WebView background thread, so the
        // event is moved onto the UI thread before it is posted.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentEvent event = new FragmentEvent(WebViewFragment.class);
                event.setAction("pop");
                BusProvider.getInstance().post(event);
            }
        });
    }

    public class JSHook{
        @JavascriptInterface
        public void exit() {
            LogUtil.d("close webview");
            closeWebView();
        }
    }

}
