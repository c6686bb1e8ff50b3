/*
 * Keeps the activity and the H5WebView it was built for, to serve calls arriving from page
 * scripts.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;

/**
 * JavaScript 调用 Android 的桥接对象, 以配置的前缀注册到每个 H5WebView
 */
public class JavaScriptFunction {
    private Activity mAct;
    private H5WebView mWebView;

    public JavaScriptFunction(Activity mAct, H5WebView webView) {
        this.mAct = mAct;
        this.mWebView = webView;
    }
}
