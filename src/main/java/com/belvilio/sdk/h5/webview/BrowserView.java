/*
 * Stacks full-screen H5WebViews in a list whose index is their level, with the game page as level
 * 0, created in the constructor. When a page asks for a new window, the shared listener adds a
 * view one level up and returns it to WebView through the transport message. Closing a level
 * removes and destroys that level and every view above it, but never level 0. Lifecycle calls go
 * to every layer. onDestroy empties the list, so loadUrl needs the level-0 view and must not be
 * called after it.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏的 H5WebView 容器: 第 0 层是游戏页面, 页面打开的新窗口一层层叠在上面
 */
public class BrowserView extends FrameLayout {

    public interface WindowChangeListener {
        boolean onShowWebView(int level, Message resultMsg);

        void onCloseWebView(int level);
    }

    private final Activity mAct;
    private final List<H5WebView> mWebViews = new ArrayList<>();// 下标即层级

    private final WindowChangeListener mListener = new WindowChangeListener() {
        @Override
        public boolean onShowWebView(int level, Message resultMsg) {
            // The new window's level is the opener's level plus one, so a window opened from the
            // game page becomes level 1; it goes on top of the layout and at the end of the list.
            H5WebView webView = addWebView(new H5WebView(mAct, level + 1));
            // resultMsg.obj must carry the WebViewTransport from WebView's create-window request.
            // Sending the message after setWebView lets WebView attach the new window.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webView);
            resultMsg.sendToTarget();
            // true tells WebView that a window was created.
            return true;
        }

        @Override
        public void onCloseWebView(int level) {
            // 关闭该层及其上的窗口, 第 0 层游戏页面保留
            while (level > 0 && mWebViews.size() > level) {
                H5WebView webView = mWebViews.remove(mWebViews.size() - 1);
                removeView(webView);
                webView.destroy();
            }
        }
    };

    public BrowserView(Activity mAct) {
        super(mAct);
        this.mAct = mAct;
        // The game page is the first child and the first list entry, level 0.
        addWebView(new H5WebView(mAct));
    }

    private H5WebView addWebView(H5WebView webView) {
        // Every layer shares the one listener, so any level can open or close windows.
        webView.setWindowChangeListener(mListener);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebViews.add(webView);
        return webView;
    }

    public void loadUrl(String url) {
        mWebViews.get(0).loadUrl(url);
    }

    public void onResume() {
        for (H5WebView webView : mWebViews)
            webView.onResume();
    }

    public void onPause() {
        for (H5WebView webView : mWebViews)
            webView.onPause();
    }

    public void onDestroy() {
        for (H5WebView webView : mWebViews)
            webView.destroy();
        mWebViews.clear();
        removeAllViews();
    }
}
