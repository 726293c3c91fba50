/*
 * Appearance settings for the capture page, implemented by the app and declared in the manifest so
 * that ScanInstance.getConfig can load them. The boolean getters switch on the page options that
 * their names give, such as full screen, the gallery entry and a translucent bar.
 */
package com.netease.edu.study.scan.moduleconfig;

import android.graphics.drawable.Drawable;

import com.netease.framework.module.IModuleConfig;

/**
 * 扫码页外观。高度、边距按 dp，标题字号按 sp，提示字号按 px；-1 表示沿用布局中的值。
 */
public interface IScanModuleConfig extends IModuleConfig {

    int getMaskColor();

    int getAngleColor();

    int getTitleBarHeight();

    float getTitleTextSize();

    int getTipAlpha();

    /**
     * 取景框内上下移动的扫描线
     */
    Drawable getSlideIcon();

    /**
     * null 时使用布局中的返回图标
     */
    Drawable getBackIcon();

    /**
     * null 时使用默认标题
     */
    String getCustomTitle();

    boolean needTitleMiddle();

    String getTip();

    int getTipMargin();

    float getTipTextSize();

    int getTipTextColor();

    int getScanFrameTopMargin();

    int getScanFrameLeftMargin();

    int getScanFrameRightMargin();

    boolean isRequestFullScreen();

    boolean needSplashLighting();

    boolean needGallery();

    boolean isTranslucentBar();
}
