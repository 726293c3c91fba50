/*
 * Sets the account to null in both the UI kit and LiveInstance, then empties every cached
 * chat-room member.
 */
package com.netease.edu.study.live.nim.helper;

import com.netease.edu.study.live.module.LiveInstance;
import com.netease.nim.uikit.NimUIKit;

/**
 * 云信登出前清掉缓存的帐号和聊天室成员
 */
public class NimLogoutHelper {

    public static void clear() {
        NimUIKit.setAccount(null);
        LiveInstance.getInstance().setAccount(null);
        ChatRoomMemberCache.getInstance().clear();
    }
}
