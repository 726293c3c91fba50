/*
 * Registers one process-wide receive observer. It scans each incoming message batch for mute and
 * unmute notifications and flips the muted flag on the matching members held in
 * ChatRoomMemberCache. init guards registration with a synchronized flag, so repeated calls add no
 * second observer. Accounts with no cached member are skipped.
 */
package com.netease.edu.study.live.nim.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;

/**
 * 聊天室的全局监听：按禁言、解除禁言通知更新成员缓存里的禁言状态。只注册一次
 */
public class ChatRoomHelper {

    private static boolean inited;

    /**
     * Held in a static final field, so the registered instance stays the same object for the life
     * of the class.
     */
    private static final Observer<List<ChatRoomMessage>> muteObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    onNotification(message.getSessionId(), (ChatRoomNotificationAttachment) message.getAttachment());
                }
            }
        }
    };

    public static synchronized void init() {
        if (!inited) {
            inited = true;
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(muteObserver, true);
        }
    }

    private static void onNotification(String roomId, ChatRoomNotificationAttachment attachment) {
        NotificationType type = attachment.getType();
        // Other notification types, such as member join or exit, leave the cache untouched.
        if (type != NotificationType.ChatRoomMemberMuteAdd && type != NotificationType.ChatRoomMemberMuteRemove) {
            return;
        }
        for (String account : attachment.getTargets()) {
            ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, account);
            if (member != null) {
                // Mute-add sets true and mute-remove sets false. The cached object itself is
                // changed, so later reads of that member see the new flag.
                member.setMuted(type == NotificationType.ChatRoomMemberMuteAdd);
            }
        }
    }
}
