/*
 * Supplies fixed configuration values: debug off, the API host and game page URLs, the JavaScript
 * interface name, and automatic splash on.
 */
package com.belvilio.sdk.h5.config;

public class H5GameConfig extends IH5GameConfig {

    @Override
    public boolean getBuildConfigDebug() {
        return false;
    }

    @Override
    public String getAPIHost() {
       return "https://api.game-service.example/";
    }

    @Override
    public String getH5GameHtml() {
       return "https://h5.game-site.example/game/unlock/31002.php";
    }

    @Override
    public String getJavascriptPrefix() {
        return "SneekGame";
    }

    @Override
    public boolean getAutoPopupSplash() {
        return true;
    }

}
