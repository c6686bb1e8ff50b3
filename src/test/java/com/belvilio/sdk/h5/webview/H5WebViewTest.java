/*
 * Tests the game H5WebView as BrowserView holds it after GameActivity starts. The tests call its
 * WebViewClient and WebChromeClient callbacks directly, as WebView would. They cover settings and
 * the script bridge, link handling, interception of bundled assets, popup windows opening and
 * closing one level up, and the app's own alert and confirm dialogs answering the page.
 */
package com.belvilio.sdk.h5.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belvilio.sdk.h5.GameActivity;
import com.belvilio.sdk.h5.GameActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class H5WebViewTest {

    private BrowserView browserView;
    private H5WebView game;

    @Before
    public void startGame() {
        // Each test starts a fresh GameActivity and takes the game view at level 0 of its
        // BrowserView.
        browserView = GameActivityTest.browserView(Robolectric.setupActivity(GameActivity.class));
        game = (H5WebView) browserView.getChildAt(0);
    }

    private static WebChromeClient chrome(WebView view) {
        // The shadow returns the clients H5WebView installed, so their callbacks can be called
        // directly.
        return shadowOf(view).getWebChromeClient();
    }

    private static WebViewClient client(WebView view) {
        return shadowOf(view).getWebViewClient();
    }

    /**
     * Every layer, popups included, must enable JavaScript and DOM storage and register the bridge
     * under the name SneekGame.
     */
    private static void assertSetUp(WebView view) {
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(view).getJavascriptInterface("SneekGame") instanceof JavaScriptFunction);
    }

    /**
     * A minimal request for the WebResourceRequest overload of shouldInterceptRequest; only the
     * URL matters here, and the headers are null.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void gameViewIsSetUpWithTheBridge() {
        assertSetUp(game);
    }

    @Test
    public void linksLoadInTheSameView() {
        String url = "http://h5.game-site.example/game/next.php";
        // A same-site link is consumed (true) and loaded into the game view itself.
        assertTrue(client(game).shouldOverrideUrlLoading(game, url));
        assertEquals(url, shadowOf(game).getLastLoadedUrl());

        String foreign = "https://ads.other-site.example/landing";
        // A link to another host is also consumed, but it goes to an external ACTION_VIEW activity
        // instead of the view that carries the bridge.
        assertTrue(client(game).shouldOverrideUrlLoading(game, foreign));
        assertEquals("third-party pages stay out of the bridged view", url, shadowOf(game).getLastLoadedUrl());
        Intent browser = shadowOf((Activity) game.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(foreign, browser.getDataString());
    }

    @Test
    public void bundledAssetsAnswerUntilTheFirstHit() throws Exception {
        String asset = "h5.game-site.example/game/js/main.js";
        // The String overload with an ftp scheme returns null, so WebView fetches it.
        assertNull("other schemes go to the network", client(game).shouldInterceptRequest(game, "ftp://" + asset));
        assertNull("missing files go to the network",
                client(game).shouldInterceptRequest(game, request("https://h5.game-site.example/game/none.js")));

        // The ?v=1 query does not stop the match, so main.js is served from the bundled test
        // assets as UTF-8 JavaScript.
        WebResourceResponse hit = client(game).shouldInterceptRequest(game, request("http://" + asset + "?v=1"));
        assertEquals("text/javascript", hit.getMimeType());
        assertEquals("utf-8", hit.getEncoding());
        assertEquals("var game = 1;", new BufferedReader(new InputStreamReader(hit.getData())).readLine());

        // At the default intercept level 0, the first hit switches interception off, so the same
        // asset now goes to the network.
        assertNull("level 0 stops after the first hit", client(game).shouldInterceptRequest(game, "https://" + asset));
    }

    @Test
    public void popUpOpensOneLevelUpAndClosesAgain() {
        // A transport built on the game view, as WebView would put it in a create-window message.
        // The main-looper handler lets sendToTarget deliver it.
        WebView.WebViewTransport transport = game.new WebViewTransport();
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        // A request with isDialog true is refused and adds no view.
        assertFalse("dialog windows are not opened", chrome(game).onCreateWindow(game, true, true, msg));
        assertEquals(1, browserView.getChildCount());

        // A normal request adds the popup at index 1 and puts it into the same transport.
        assertTrue(chrome(game).onCreateWindow(game, false, true, msg));
        assertEquals(2, browserView.getChildCount());
        H5WebView popUp = (H5WebView) browserView.getChildAt(1);
        assertSame(popUp, transport.getWebView());
        assertSetUp(popUp);

        // Closing the popup's window closes its level and every level above, leaving the game view
        // alone at index 0.
        chrome(popUp).onCloseWindow(popUp);
        assertEquals(1, browserView.getChildCount());
        assertSame(game, browserView.getChildAt(0));
        assertTrue(shadowOf(popUp).wasDestroyCalled());
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        final List<Boolean> confirmed = new ArrayList<>();
        // Under Robolectric a cancel is only recorded on the shadow, so this list gets only
        // confirms: [true] after the alert and [true, true] after the second confirm.
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed.add(result.getResult());
            }
        };

        // true means the app shows its own dialog with the page's message text.
        assertTrue(chrome(game).onJsAlert(game, "", "hello", new JsResult(receiver)));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("hello", message.getText().toString());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(true), confirmed);

        JsResult cancelled = new JsResult(receiver);
        assertTrue(chrome(game).onJsConfirm(game, "", "sure?", cancelled));
        // The negative button cancels the JsResult instead of confirming it.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(cancelled).wasCancelled());

        chrome(game).onJsConfirm(game, "", "sure?", new JsResult(receiver));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of(true, true), confirmed);

        JsResult dismissed = new JsResult(receiver);
        chrome(game).onJsConfirm(game, "", "sure?", dismissed);
        // Cancelling the dialog itself must also cancel the JsResult, so the page always gets an
        // answer.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back or an outside tap cancels", shadowOf(dismissed).wasCancelled());
    }
}
