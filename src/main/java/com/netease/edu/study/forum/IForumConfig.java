package com.netease.edu.study.forum;

import android.content.Context;
import android.webkit.WebView;

import com.netease.edu.model.member.AccountData;

/**
 * Supplied by the host app. The forum reaches it through ForumInstance.getConfig(), which needs a
 * registered module.
 */
public interface IForumConfig {
    /**
     * 打开某个论坛的home页
     * @param from 源Activity
     * @param courseId 课程id
     * @param termId 学期id
     */
    public void openForumDetail(Context from, long courseId, long termId);

    /**
     * 获取帐号信息
     */
    public AccountData getAccountData();

    /**
     * 创建Webview
     * @param context 上下文
     */
    public WebView createWebView(Context context);
}
