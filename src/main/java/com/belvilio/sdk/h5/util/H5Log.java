/*
 * Wraps android.util.Log and Toast behind a debug switch that is on when either the config's debug
 * flag (changeable through setDebug) or a marker file on external storage is set. Both flags are
 * read once when the class loads. Each level has four overloads that fill in a null tag and a
 * false SDK flag and funnel into showLog, which writes under the Unlock-H5 tag when debug is on
 * and can echo the raw message under a second tag regardless of the switch. showToast uses the
 * same gate, while Toast always shows.
 */
package com.belvilio.sdk.h5.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belvilio.sdk.h5.GameApplication;

import java.io.File;

/**
 * H5Log 工具类
 */

public class H5Log {
    private static final String LOG_TAG = "Unlock-H5";
    private static final String UNLOCK_LOG_TAG = "UnlockGameSdk";
    /**
     * Read from the config once at class load; setDebug can overwrite it later.
     */
    private static boolean TAG_STATE = GameApplication.getH5GameConfig().getBuildConfigDebug();// 判断是否是开发环境
    /**
     * Checked only once when the class loads, so creating or deleting the file later has no effect
     * until the process restarts.
     */
    private static boolean TAG_STATE_SDCARD = isDebug();// 判断SDCard 上调试标记文件是否存在

    /**
     * Only TAG_STATE changes, so passing false leaves logging on if the marker file was found.
     */
    public static void setDebug(boolean isDebug) {
        TAG_STATE = isDebug;
    }

    /**
     * 检测SDCard 上的调试标记文件, 决定日志是否显示
     *
     * @return true 显示log false 不显示Log
     */
    private static boolean isDebug() {
        // The marker is looked for under the external storage root in Android/test, with the file
        // name used as it stands.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android" + File.separator + "test" + File.separator, "bc264c99e67bbbbbce194eccae609158");
        boolean isExists = file.exists();
        // These lines go straight to Log, bypassing the debug gate, so one of them appears once
        // per process.
        if (isExists)
            Log.d(LOG_TAG, "RELY_TAG_SHOW_STATE_BLACK = " + isExists + " Jar = " + file.getName());
        else
            Log.w(LOG_TAG, "Formal Model ~");
        return isExists;
    }

    /**
     * @function Verbose 的日志
     */
    public static void showLogV(String msg) {
        showLogV(null, msg);
    }

    public static void showLogV(String msg, boolean isUnlockSDK) {
        showLogV(null, msg, isUnlockSDK);
    }

    public static void showLogV(String tag, String msg) {
        showLogV(tag, msg, false);
    }

    public static void showLogV(String tag, String msg, boolean isUnlockSDK) {
        showLog(Log.VERBOSE, tag, msg, isUnlockSDK);
    }

    /**
     * @function Debug 的日志
     */
    public static void showLogD(String msg) {
        showLogD(null, msg);
    }

    public static void showLogD(String msg, boolean isUnlockSDK) {
        showLogD(null, msg, isUnlockSDK);
    }

    public static void showLogD(String tag, String msg) {
        showLogD(tag, msg, false);
    }

    public static void showLogD(String tag, String msg, boolean isUnlockSDK) {
        showLog(Log.DEBUG, tag, msg, isUnlockSDK);
    }

    /**
     * @function Info 的日志
     */
    public static void showLogI(String msg) {
        showLogI(null, msg);
    }

    public static void showLogI(String msg, boolean isUnlockSDK) {
        showLogI(null, msg, isUnlockSDK);
    }

    public static void showLogI(String tag, String msg) {
        showLogI(tag, msg, false);
    }

    public static void showLogI(String tag, String msg, boolean isUnlockSDK) {
        showLog(Log.INFO, tag, msg, isUnlockSDK);
    }

    /**
     * @function Warning 的日志
     */
    public static void showLogW(String msg) {
        showLogW(null, msg);
    }

    public static void showLogW(String msg, boolean isUnlockSDK) {
        showLogW(null, msg, isUnlockSDK);
    }

    public static void showLogW(String tag, String msg) {
        showLogW(tag, msg, false);
    }

    public static void showLogW(String tag, String msg, boolean isUnlockSDK) {
        showLog(Log.WARN, tag, msg, isUnlockSDK);
    }

    /**
     * @function Error 的日志
     */
    public static void showLogE(String msg) {
        showLogE(null, msg);
    }

    public static void showLogE(String msg, boolean isUnlockSDK) {
        showLogE(null, msg, isUnlockSDK);
    }

    public static void showLogE(String tag, String msg) {
        showLogE(tag, msg, false);
    }

    public static void showLogE(String tag, String msg, boolean isUnlockSDK) {
        showLog(Log.ERROR, tag, msg, isUnlockSDK);
    }

    // log 默认公司 SDK LogTag String msg
    private static void showLog(int logType, String tag, String msg, boolean isUnlockSDK) {
        // Defaults: the base tag and the message unchanged.
        String tagShow = LOG_TAG;
        String msgShow = msg;
        if (TAG_STATE || TAG_STATE_SDCARD) {// Android Studio 显示Log
            // With tag "Web" and message "ok", the entry goes to tag "Unlock-H5_Web" with text
            // "Web : ok"; a null or empty tag keeps the defaults.
            if (!TextUtils.isEmpty(tag)) {
                tagShow = LOG_TAG + "_" + tag;
                msgShow = tag + " : " + msg;
            }
            // A logType outside the six Log level constants writes nothing.
            switch (logType) {
                case Log.VERBOSE:
                    Log.v(tagShow, msgShow);
                    break;
                case Log.DEBUG:
                    Log.d(tagShow, msgShow);
                    break;
                case Log.INFO:
                    Log.i(tagShow, msgShow);
                    break;
                case Log.WARN:
                    Log.w(tagShow, msgShow);
                    break;
                case Log.ERROR:
                    Log.e(tagShow, msgShow);
                    break;
                case Log.ASSERT:
                    Log.wtf(tagShow, msgShow);
                    break;
            }
        }
        // Independent of the debug gate: when isUnlockSDK is true the raw message, without the tag
        // prefix, goes to UNLOCK_LOG_TAG even in release, so with debug on the message appears
        // under both tags.
        if (isUnlockSDK) {// Android Studio 显示 SDK Log
            switch (logType) {
                case Log.VERBOSE:
                    Log.v(UNLOCK_LOG_TAG, msg);
                    break;
                case Log.DEBUG:
                    Log.d(UNLOCK_LOG_TAG, msg);
                    break;
                case Log.INFO:
                    Log.i(UNLOCK_LOG_TAG, msg);
                    break;
                case Log.WARN:
                    Log.w(UNLOCK_LOG_TAG, msg);
                    break;
                case Log.ERROR:
                    Log.e(UNLOCK_LOG_TAG, msg);
                    break;
                case Log.ASSERT:
                    Log.wtf(UNLOCK_LOG_TAG, msg);
                    break;
            }
        }
    }

    /**
     * @function Toast  Debug 打印 App
     */
    public static void showToast(Context context, String msg) {
        // The toast text gets a "Test:" prefix and the message is also logged at info level.
        if (TAG_STATE || TAG_STATE_SDCARD) {// 是否是开发环境 -> 可以显示 Toast
            Toast.makeText(context, "Test:" + msg, Toast.LENGTH_SHORT).show();
            showLogI(msg);
        }
    }

    /**
     * Not gated by the debug flags; isShort picks LENGTH_SHORT, otherwise LENGTH_LONG.
     */
    public static void Toast(Context context, String msg, boolean isShort) {
        if (isShort)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
