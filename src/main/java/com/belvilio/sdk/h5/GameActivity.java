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

    private GameActivity Activity;

    private BrowserView browserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Activity = this;

        Activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);// 设置透明界面
        if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.HONEYCOMB) {
            Activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        Activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 隐藏软件盘 || 调整软件盘大小
        UnlockSDK.getInstance().onCreate(Activity, savedInstanceState);

        if (GameApplication.getH5GameConfig().getAutoPopupSplash())
            UnlockSDK.getInstance().splashPopUp(Activity, 0L, "game_start_flash_screen1", null);// 开屏

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        browserView = new BrowserView(this);
        setContentView(browserView, params);

        browserView.loadUrl(GameApplication.getH5GameConfig().getH5GameHtml());

        H5Log.showLogI("GameActivity -> loadUrl : " + GameApplication.getH5GameConfig().getH5GameHtml());
        H5Log.showToast(this, "H5 Game Url : " + GameApplication.getH5GameConfig().getH5GameHtml());
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnlockSDK.getInstance().onStart(Activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnlockSDK.getInstance().onResume(Activity);
        if (browserView != null)
            browserView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (browserView != null)
            browserView.onPause();
        UnlockSDK.getInstance().onPause(Activity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnlockSDK.getInstance().onStop(Activity);
    }

    @Override
    protected void onDestroy() {
        if (browserView != null)
            browserView.onDestroy();
        UnlockSDK.getInstance().onDestroy(Activity);
        super.onDestroy();
        Process.killProcess(Process.myPid());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UnlockSDK.getInstance().onRestart(Activity);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UnlockSDK.getInstance().onSaveInstanceState(Activity, outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        UnlockSDK.getInstance().onNewIntent(Activity, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UnlockSDK.getInstance().onActivityResult(Activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UnlockSDK.getInstance().onRequestPermissionsResult(Activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        UnlockSDK.getInstance().onWindowFocusChanged(Activity, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnlockSDK.getInstance().onConfigurationChanged(Activity, newConfig);
    }

    @Override
    public void onBackPressed() {
        UnlockSDK.getInstance().onBackPressed(Activity);
        UnlockSDK.getInstance().exitGameDialogPopUp(Activity, new UnlockInterface.ExitGameCallback() {
            @Override
            public void onExitGame() {
                Activity.finish();
            }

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
        UnlockSDK.getInstance().dispatchTouchEvent(Activity, ev);
        return super.dispatchTouchEvent(ev);
    }
}
