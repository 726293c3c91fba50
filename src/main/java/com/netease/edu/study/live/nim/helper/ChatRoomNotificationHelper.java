/*
 * Builds the display text for a chat-room notification: the names from targetNames followed by a
 * localized suffix. Any type other than the four handled gives empty text.
 */
package com.netease.edu.study.live.nim.helper;

import android.text.TextUtils;

import com.netease.edu.study.live.R;
import com.netease.framework.util.ResourcesUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.List;

/**
 * 聊天室通知的文字：进入、离开、禁言、解除禁言的成员（没有目标成员时为操作者），没有昵称时用帐号
 */
public class ChatRoomNotificationHelper {

    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                return targetNames(attachment) + ResourcesUtils.getString(R.string.live_notification_join);
            case ChatRoomMemberExit:
                return targetNames(attachment) + ResourcesUtils.getString(R.string.live_notification_exit);
            case ChatRoomMemberMuteAdd:
                return targetNames(attachment) + ResourcesUtils.getString(R.string.live_notification_mute_add);
            case ChatRoomMemberMuteRemove:
                return targetNames(attachment) + ResourcesUtils.getString(R.string.live_notification_mute_remove);
            default:
                return "";
        }
    }

    private static String targetNames(ChatRoomNotificationAttachment attachment) {
        List<String> targets = attachment.getTargets();
        List<String> nicks = attachment.getTargetNicks();
        // A null target list and an empty target list are treated alike.
        if (targets == null || targets.isEmpty()) {
            return TextUtils.isEmpty(attachment.getOperatorNick()) ? attachment.getOperator() : attachment.getOperatorNick();
        }
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < targets.size(); i++) {
            // The nick list may be null or shorter than the target list. A missing or empty nick
            // falls back to the account at the same index: targets [a, b] with nicks ["Tom"] give
            // "Tom、b".
            String nick = nicks != null && i < nicks.size() ? nicks.get(i) : null;
            // The ideographic comma goes before every name after the first, so a single target has
            // no separator.
            names.append(i > 0 ? "、" : "").append(TextUtils.isEmpty(nick) ? targets.get(i) : nick);
        }
        return names.toString();
    }
}
