/*
 * Hosts the H5 game in a full-screen BrowserView and forwards each Activity lifecycle, result,
 * permission, focus, configuration and touch callback to the UnlockSDK singleton. onCreate sets up
 * the window, hands the saved state to the SDK, shows a splash popup when the config asks for one,
 * then builds the view and loads the configured game page. The browserView field is shared by the
 * lifecycle methods, which null-check it before passing resume, pause and destroy on. A back press
 * opens the SDK exit dialog, and only its exit callback finishes the Activity; onDestroy then ends
 * the whole process.
 */
package com.belvilio.sdk.h5;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belvilio.UnlockInterface;
import com.belvilio.UnlockSDK;
import com.belvilio.sdk.h5.util.H5Log;
import com.belvilio.sdk.h5.webview.BrowserView;

public class GameActivity extends Activity {

    private BrowserView browserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the platform fade-in and fade-out animations for the transition into this Activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置透明界面
        // FLAG_HARDWARE_ACCELERATED exists only from API 11, so the flag is requested only on
        // those versions.
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 隐藏软件盘 || 调整软件盘大小
        // The SDK gets the Activity and saved state before the splash request below reaches it.
        UnlockSDK.getInstance().onCreate(this, savedInstanceState);

        // The splash shows only when the config returns true; the delay 0L and the key string are
        // passed unchanged.
        if (GameApplication.getH5GameConfig().getAutoPopupSplash())
            UnlockSDK.getInstance().splashPopUp(this, 0L, "game_start_flash_screen1", null);// 开屏

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // browserView stays null only if onCreate fails before this line, which is why the other
        // lifecycle methods check it.
        browserView = new BrowserView(this);
        setContentView(browserView, params);

        browserView.loadUrl(GameApplication.getH5GameConfig().getH5GameHtml());

        H5Log.showLogI("GameActivity -> loadUrl : " + GameApplication.getH5GameConfig().getH5GameHtml());
        // H5Log.showToast displays nothing unless debug logging is on, so release users never see
        // this URL.
        H5Log.showToast(this, "H5 Game Url : " + GameApplication.getH5GameConfig().getH5GameHtml());
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnlockSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnlockSDK.getInstance().onResume(this);
        // The SDK resumes before the web view; onPause reverses this, pausing the web view before
        // the SDK.
        if (browserView != null)
            browserView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserView != null)
            browserView.onPause();
        UnlockSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnlockSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs web view first, then SDK, then super, and only then is the process killed.
        if (browserView != null)
            browserView.onDestroy();
        UnlockSDK.getInstance().onDestroy(this);
        super.onDestroy();
        // Ends the entire app process, so nothing in it survives this Activity being destroyed.
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnlockSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnlockSDK.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnlockSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnlockSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UnlockSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnlockSDK.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnlockSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press alone never finishes the Activity;
        // only onExitGame does.
        UnlockSDK.getInstance().onBackPressed(this);
        UnlockSDK.getInstance().exitGameDialogPopUp(this, new UnlockInterface.ExitGameCallback() {
            @Override
            public void onExitGame() {
                finish();
            }

            // Returning to the game leaves the Activity running; the ad flag is ignored.
            @Override
            public void onReturnGame(boolean isStartStopAd) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the SDK first; the normal dispatch result is still returned.
        UnlockSDK.getInstance().dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }
}
