/*
 * Carries the options for opening a web page through ILaunchScope: the address and titles, plus
 * flags for full screen, sharing, the navigation bar, the back arrow, forcing a new page and
 * skipping redirects. Every field starts as an empty string or false, so an instance with no
 * setters called asks for a plain page with no share button.
 */
package com.netease.edu.study.app.scope;

/**
 * 经 ILaunchScope 打开网页时的数据
 */
public class LaunchData {

    // 页面地址
    private String url = "";
    // 页面标题
    private String title = "";
    // 页面副标题
    private String subtitle = "";
    // 是否沉浸式
    private boolean fullScreen = false;
    // 分享逻辑是否使用老的逻辑
    private boolean legacyShare = false;
    // 是否使用右上分享
    private boolean showShare = false;
    // 是否隐藏默认导航
    private boolean hideNav = false;
    // 是否显示返回箭头
    private boolean allowBack = false;
    // 总是打开新的页面
    private boolean forceOpenNewActivity = false;
    // 地址已是最终地址，不再重定向
    private boolean skipRedirect = false;

    /**
     * Empty unless setUrl was called; it is null only if setUrl was passed null.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Only url, showShare, forceOpenNewActivity and skipRedirect have setters; the other fields
     * keep their defaults.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public boolean isLegacyShare() {
        return legacyShare;
    }

    public boolean isShowShare() {
        return showShare;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public boolean isHideNav() {
        return hideNav;
    }

    public boolean isAllowBack() {
        return allowBack;
    }

    public boolean isForceOpenNewActivity() {
        return forceOpenNewActivity;
    }

    public void setForceOpenNewActivity(boolean forceOpenNewActivity) {
        this.forceOpenNewActivity = forceOpenNewActivity;
    }

    public void setSkipRedirect(boolean skipRedirect) {
        this.skipRedirect = skipRedirect;
    }
}
