/*
 * Abstract settings each game build supplies: debug flag, API host, game page, script prefix,
 * splash popup, and an intercept level that defaults to 0.
 */
package com.belvilio.sdk.h5.config;

public abstract class IH5GameConfig {

    public abstract boolean getBuildConfigDebug();

    public abstract String getAPIHost();

    public abstract String getH5GameHtml();

    public abstract String getJavascriptPrefix();

    public abstract boolean getAutoPopupSplash();

    /**
     * 资源拦截级别: 小于 0 不拦截, 0 命中一次后不再拦截, 大于 0 一直拦截
     */
    public int getInterceptRequestLevel() {
        return 0;
    }
}
