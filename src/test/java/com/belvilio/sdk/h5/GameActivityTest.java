/*
 * Robolectric tests that start GameActivity and check three things: the game URL is loaded into
 * the level-0 view, lifecycle calls reach that web view, and the back-button exit dialog has three
 * outcomes. The helpers find the BrowserView as the first child of the content view and the game
 * view as its first child. H5WebViewTest reuses browserView.
 */
package com.belvilio.sdk.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvilio.sdk.h5.webview.BrowserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Expects GameActivity to set the BrowserView as child 0 of android.R.id.content. It is public
     * so H5WebViewTest can share it.
     */
    public static BrowserView browserView(GameActivity activity) {
        return (BrowserView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static WebView gameWebView(GameActivity activity) {
        // Level 0 of the stack is the game page.
        return (WebView) browserView(activity).getChildAt(0);
    }

    @Test
    public void startLoadsTheGamePage() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);

        // Passes only if the manifest names GameApplication as the application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        String loaded = shadowOf(gameWebView(activity)).getLastLoadedUrl();
        System.out.println("GameActivity loaded " + loaded);
        assertEquals("https://h5.game-site.example/game/unlock/31002.php", loaded);
        assertNull("no debug toast outside debug", ShadowToast.getLatestToast());
    }

    @Test
    public void lifecycleReachesTheWebViews() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowWebView webView = shadowOf(gameWebView(controller.get()));
        // setup() runs through resume, so onResume has already reached the web view.
        assertTrue(webView.wasOnResumeCalled());

        controller.pause();
        assertTrue(webView.wasOnPauseCalled());

        // Destroy follows stop so the lifecycle stays valid, and it must destroy the game view.
        controller.stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }

    @Test
    public void backOpensTheExitDialog() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);

        activity.onBackPressed();
        // Idling the main looper runs the queued click and dismissal before isFinishing is
        // checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("return keeps the game", activity.isFinishing());

        activity.onBackPressed();
        // Cancelling, as back or an outside tap would, must also leave the game running.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("cancel keeps the game", activity.isFinishing());

        activity.onBackPressed();
        // Only the positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("exit finishes", activity.isFinishing());
    }
}
