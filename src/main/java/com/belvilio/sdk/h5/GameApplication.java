/*
 * Keeps one game configuration for the whole process and hands it out through a static getter.
 */
package com.belvilio.sdk.h5;

import android.app.Application;

import com.belvilio.sdk.h5.config.H5GameConfig;

public class GameApplication extends Application {

    private static final H5GameConfig h5GameConfig = new H5GameConfig();

    public static H5GameConfig getH5GameConfig() {
        return h5GameConfig;
    }
}
