/*
 * Host-supplied share settings: icon resources for each platform and for the copy-link entry, the
 * app ids and keys the platform SDKs need, the default thumbnail and link, which platforms appear
 * and in what order, and feature flags.
 */
package com.netease.edu.share.scope;

import com.netease.edu.share.module.PlatformType;

/**
 * 分享配置：各平台的图标、应用id与开放的平台
 */
public interface IShareConfig {

    int getQqIconRes();

    int getWechatIconRes();

    int getWechatMomentsIconRes();

    int getWeiboIconRes();

    int getYixinIconRes();

    int getYixinMomentsIconRes();

    /**
     * 分享内容没有图片时的缩略图
     */
    int getDefaultImageRes();

    int getAppIconRes();

    String getAppName();

    String getQqAppId();

    String getWechatAppId();

    int getCopyLinkIconRes();

    String getWeiboAppKey();

    String getWeiboRedirectUrl();

    String getYixinAppId();

    String getDefaultShareUrl();

    /**
     * 分享面板中依次列出的平台
     */
    PlatformType[] getPlatformTypes();

    boolean isShareImageEnabled();

    boolean isShareLinkEnabled();

    boolean isDebugMode();

    /**
     * 短链获取失败时是否不能退回原始链接
     */
    boolean isShortUrlRequired();
}
