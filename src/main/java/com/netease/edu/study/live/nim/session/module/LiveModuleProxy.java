/*
 * Operations the host exposes to the chat panel: login, enrollment, sharing, announcements, the
 * current member, the speaker account and message click handlers.
 */
package com.netease.edu.study.live.nim.session.module;

import android.view.View;

import com.netease.edu.study.live.model.Member;
import com.netease.nim.uikit.session.module.ModuleProxy;

/**
 * 直播聊天区对聊天面板提供的操作
 */
public interface LiveModuleProxy extends ModuleProxy {

    boolean isUserLoggedIn();

    void launchLogin();

    void startEnroll();

    void startShare();

    void showAnnouncement();

    Member getMe();

    String getSpeakerAccount();

    View.OnClickListener getMessageClickListener();

    View.OnLongClickListener getMessageLongClickListener();
}
