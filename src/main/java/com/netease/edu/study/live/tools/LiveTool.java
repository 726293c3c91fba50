/*
 * Base for room tools that show a fragment. Subclasses implement start and stop, and release stops
 * the tool by default.
 */
package com.netease.edu.study.live.tools;

import android.support.v4.app.FragmentManager;
import android.view.View;

import de.greenrobot.event.EventBus;

/**
 * 直播间工具的基类：工具界面（toolFragment）放在直播间界面（parent）中，由 fragmentManager 管理；
 * account 为工具所听从的帐号（主讲人），其消息才会被处理
 */
public abstract class LiveTool {

    protected FragmentManager fragmentManager;
    protected long liveId;
    protected String account;
    protected FragmentLiveTool toolFragment;
    /**
     * Shared default bus; both tools here register on it in their constructors and unregister in
     * release.
     */
    protected EventBus eventBus = EventBus.getDefault();

    public LiveTool(FragmentManager fragmentManager, View parent, long liveId, String account) {
        this.fragmentManager = fragmentManager;
        this.liveId = liveId;
        this.account = account;
    }

    /**
     * Empty hook for subclasses.
     */
    public void init() {
    }

    /**
     * 开始展示工具
     */
    public abstract void start();

    /**
     * 停止展示工具
     */
    public abstract void stop();

    /**
     * 直播间关闭时：停止工具
     */
    public void release() {
        // Subclasses that override release call this first and then do their own cleanup.
        stop();
    }
}
