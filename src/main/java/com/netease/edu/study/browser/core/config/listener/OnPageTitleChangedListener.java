package com.netease.edu.study.browser.core.config.listener;

/**
 * {@link OnPageTitleChangedListener} 页面标题更新的监听接口
 *
 */
public interface OnPageTitleChangedListener {

    /**
     * 页面标题改变的回调方法
     *
     * @param pageTitle 页面新的标题
     */
    public void onPageTitleChanged(String pageTitle);

}
