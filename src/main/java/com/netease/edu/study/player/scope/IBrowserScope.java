package com.netease.edu.study.player.scope;

import android.content.Context;

import com.netease.framework.scope.IScope;

/**
 * 播放器内打开网页
 */
public interface IBrowserScope extends IScope {

    /**
     * 打开免流量卡页面
     */
    void launchFreeCardPage(Context context);

    /**
     * 交给宿主处理富文本中点击的链接
     */
    void handleUrlInterceptor(Context context, String url, boolean newTask, boolean showTitle);
}
