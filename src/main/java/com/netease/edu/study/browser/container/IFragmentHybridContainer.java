/*
 * Calls that the hybrid fragment and its managers make on the hosting activity. They control title
 * bar colours and visibility, the share button and page title updates.
 */
package com.netease.edu.study.browser.container;

import android.support.annotation.ColorInt;

import com.netease.edu.study.browser.core.config.listener.OnPageTitleChangedListener;

public interface IFragmentHybridContainer {

    void applyTitleBarColors(@ColorInt int color, @ColorInt int colorBg, @ColorInt int colorBottomBorderLine);

    void setShareButtonVisible(boolean show);

    OnPageTitleChangedListener getTitleChangedListener();

    void showTitleBar();

    void hideTitleBar();

    void applySkinColors();

}
