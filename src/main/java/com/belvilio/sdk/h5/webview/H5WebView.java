/*
 * A WebView set up for the H5 game: it enables JavaScript, DOM storage, file access and zoom,
 * registers a JavaScriptFunction bridge under the configured prefix, and installs clients that log
 * page events. Links stay inside the view only when their host matches the configured game page;
 * other hosts are handed to an external Activity. Resource requests can be answered from the app's
 * assets, governed by a static flag shared by every instance. Window open and close requests from
 * scripts go to a BrowserView.WindowChangeListener, with mLevel telling which view raised them.
 */
package com.belvilio.sdk.h5.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilio.sdk.h5.GameApplication;
import com.belvilio.sdk.h5.util.H5Log;

import java.io.InputStream;
import java.net.URLConnection;

public class H5WebView extends WebView {
    /**
     * Launches external intents and is handed to the JavaScript bridge.
     */
    private Activity mAct;
    /**
     * Appended to the default user-agent string in initSetting.
     */
    String APP_NAME_UA = "";
    /**
     * Level of this view; 0 from the one-argument constructor, prefixed to every log line and
     * passed to the listener.
     */
    private int mLevel = 0;
    /**
     * Null until setWindowChangeListener is called; both window callbacks check it.
     */
    private BrowserView.WindowChangeListener mListener;

    public void setWindowChangeListener(final BrowserView.WindowChangeListener listener) {
        mListener = listener;
    }

    /**
     * Static, so shared by every H5WebView and evaluated once at class load. Interception starts
     * on when the config level is 0 or more: a level of -1 never intercepts, 0 intercepts until
     * the first asset hit, and a positive level keeps intercepting.
     */
    private static boolean isShouldInterceptRequest = GameApplication.getH5GameConfig().getInterceptRequestLevel() >= 0;

    /**
     * 初始化H5 WebView
     */
    public H5WebView(Activity mAct) {
        // Clients are installed before the settings, and the bridge is built with this view so
        // scripts can act on it.
        super(mAct);
        this.mAct = mAct;
        initWebViewClient();
        initWebChromeClient();
        setClickable(true);
        JavaScriptFunction jsFunc = new JavaScriptFunction(mAct, H5WebView.this);
        initSetting(jsFunc);
    }

    /**
     * Same setup as the one-argument constructor, but records the level passed in.
     */
    public H5WebView(Activity mAct, final int level) {
        super(mAct);
        this.mAct = mAct;
        this.mLevel = level;
        initWebViewClient();
        initWebChromeClient();
        setClickable(true);
        JavaScriptFunction jsFunc = new JavaScriptFunction(mAct, H5WebView.this);
        initSetting(jsFunc);
    }

    /**
     * Web View Client
     */
    private void initWebViewClient() {
        setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                H5Log.showLogD(mLevel + " shouldOverrideUrlLoading -> url:" + url);
                Uri uri = Uri.parse(url);
                // 非游戏域名的页面交给系统浏览器, 不在带有 JavaScript 接口的 WebView 中打开
                if (!TextUtils.equals(uri.getHost(), Uri.parse(GameApplication.getH5GameConfig().getH5GameHtml()).getHost())) {
                    try {
                        mAct.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        H5Log.showLogE(mLevel + " shouldOverrideUrlLoading ActivityNotFoundException -> " + e.toString());
                    }
                    // True is returned even when no Activity could take the intent, so the WebView
                    // never loads such a URL itself.
                    return true;
                }
                // Same-host URLs are loaded explicitly into this view and true is returned, so
                // navigation stays here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                H5Log.showLogD(mLevel + " onLoadResource -> url:" + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                H5Log.showLogD(mLevel + " onPageStarted -> url:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                H5Log.showLogD(mLevel + " onPageFinished -> url:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                H5Log.showLogD(mLevel + " shouldInterceptRequest called");
                // Once the shared flag is off, every request uses the default network handling.
                if (!isShouldInterceptRequest) return super.shouldInterceptRequest(view, request);

                // WebResourceRequest.getUrl exists only from API 21; on older versions this
                // overload falls through to the default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String requestUrl = request.getUrl().toString();
                    H5Log.showLogD(mLevel + " shouldInterceptRequest -> requestUrl:" + requestUrl);
                    WebResourceResponse response = getWebResourceResponse(requestUrl);
                    if(response != null) return response;
                }

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            @Nullable
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                H5Log.showLogD(mLevel + " shouldInterceptRequest [old] -> url:" + url);
                // The String overload applies the same rule as the request-based one above.
                if (!isShouldInterceptRequest) return super.shouldInterceptRequest(view, url);

                WebResourceResponse response = getWebResourceResponse(url);
                if(response != null) return response;

                return super.shouldInterceptRequest(view, url);
            }

            private WebResourceResponse getWebResourceResponse(String requestUrl) {
                String urlPath = "";
                if(requestUrl.startsWith("https://")) {
                    urlPath = requestUrl.replace("https://", "");
                } else if(requestUrl.startsWith("http://")){
                    urlPath = requestUrl.replace("http://", "");
                } else {
                    return null;
                }

                WebResourceResponse response = null;
                H5Log.showLogD(mLevel + " WebResourceRequest replace urlPath -> " + urlPath);

                // Everything from the first question mark on is cut before the asset lookup.
                int indexOf = urlPath.indexOf("?");
                // 针对后缀的字符串进行处理
                if (indexOf >= 0) {
                    urlPath = urlPath.substring(0, indexOf);
                }

                try {
                    // A missing asset makes open throw; the catch below then leaves response null.
                    InputStream in = getContext().getAssets().open(urlPath);
                    H5Log.showLogI(mLevel + " WebResourceRequest in.available() -> " + in.available());
                    H5Log.showLogI(mLevel + " WebResourceRequest assetsPath -> " + urlPath);

                    // 拦截级别 <= 0 时, 命中一次后不再拦截
                    if (GameApplication.getH5GameConfig().getInterceptRequestLevel() <= 0) {
                        isShouldInterceptRequest = false;
                        H5Log.showLogI(mLevel + " WebResourceRequest isShouldInterceptRequest -> " + isShouldInterceptRequest);
                    }
                    // An unrecognised extension falls back to the JavaScript MIME type, and the
                    // encoding is always utf-8; the open stream is handed to the response for the
                    // WebView to read.
                    String mimeType = URLConnection.guessContentTypeFromName(urlPath);
                    if (mimeType == null) mimeType = "application/x-javascript";
                    response = new WebResourceResponse(mimeType, "utf-8", in);
                } catch (Exception e) {
                    H5Log.showLogE(mLevel + " WebResourceRequest IOException -> " + e.toString());
                    e.printStackTrace();
                }
                return response;
            }
        });
    }

    /**
     * Web Chrome Client
     * 自定义对话框, 进度, 窗口等
     */
    private void initWebChromeClient() {
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                H5Log.showLogD(mLevel + " onProgressChanged -> progress = " + newProgress);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                          Message resultMsg) {
                H5Log.showLogD(mLevel + " onCreateWindow isDialog = " + isDialog + " isUserGesture = "
                        + isUserGesture + " Message = " + resultMsg.toString());
                boolean res = false;
                // Dialog windows, or no listener, go straight to the default handler; a listener
                // returning true claims the request.
                if (!isDialog && mListener != null) {
                    res = mListener.onShowWebView(mLevel, resultMsg);
                }
                if (res) {
                    return true;
                } else {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                }
            }

            @Override
            public void onCloseWindow(WebView view) {
                super.onCloseWindow(view);
                H5Log.showLogD(mLevel + " onCloseWindow");
                if (mListener != null) {
                    // The listener is told which level closed so it can remove that view.
                    mListener.onCloseWebView(mLevel);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Shows a JavaScript alert as a native dialog that cannot be cancelled, so the
                // script waits until OK confirms the result.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setCancelable(false);
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // OK confirms; the Cancel button or a back-key dismissal cancels, so each way out
                // of the dialog resolves the result.
                AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
                b.setMessage(message);
                b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                b.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
                b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
                b.create().show();
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {
                // Prompts and before-unload requests keep the default WebChromeClient behaviour.
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

        });

    }

    /**
     * WebSettings
     */
    private void initSetting(JavaScriptFunction jsFunc) {
        getSettings().setUserAgentString(getSettings().getUserAgentString() + APP_NAME_UA);
        getSettings().setUseWideViewPort(true);// 支持html的viewport  背景
        getSettings().setJavaScriptEnabled(true);//启用js
        getSettings().setSupportMultipleWindows(false);// 多窗口 -> 暂时不用
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JavaScript自动打开窗口

        getSettings().setAllowFileAccess(true);// 设置允许访问文件  背景
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        getSettings().setSupportZoom(true);//设置可以支持缩放 背景
        getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件
        getSettings().setAppCacheEnabled(true);// 开启 Application Caches 功能

        getSettings().setDomStorageEnabled(true);// 启用localStorage
        getSettings().setGeolocationEnabled(true);// 启用地理定位
        // The application cache size cap is set to Long.MAX_VALUE.
        getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
        getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);// H5的相关配置 背景

        // Normal loads skip the HTTP cache, but requests answered from assets above are
        // unaffected.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置H5缓存策略 加载无本地缓存  背景
        //申请访问权限，H5 or JS 有些需要这里必须要设置它的参数值为 true
        getSettings().setAllowFileAccess(true);//允许访问文件
        getSettings().setAllowUniversalAccessFromFileURLs(true);//允许通过 file 获取跨域内容
        getSettings().setAllowFileAccessFromFileURLs(true);//允许通过文件url加载的 Javascript 可以访问其他的源

        //在每个new 出来的WebView的控件中都需要设置
        String prefix = GameApplication.getH5GameConfig().getJavascriptPrefix();
        // The bridge is registered only when jsFunc is non-null and the prefix non-empty; page
        // scripts then reach it as the global object of that name.
        if(jsFunc != null && !TextUtils.isEmpty(prefix)) {
            addJavascriptInterface(jsFunc, prefix);// JavaScript调用Android代码
            H5Log.showLogD(mLevel + " addJavascriptInterface Success");
        } else {
            H5Log.showLogE(mLevel + " addJavascriptInterface Fail");
        }
    }

}
