/*
 * Stand-in for the IM/chatroom SDK's chat room service (an outside service, not served on Maven): an
 * in-process room server, no network. Rooms are made on first use. Entering (signed in) adds the account
 * as a member and tells the room of it (a ChatRoomMemberIn notice); the app's enter data gives no nick, and
 * with no user profiles here to take one from, the member's nick is its account. A sent message goes into
 * the room's history and to the message-status observers; as in the SDK, the sender learns of it from the send
 * callback, not from the receive observers (the chat pane adds it itself on success), which get the room's
 * other messages. Direction is Out when the sender is the signed-in account, In otherwise. A muted
 * member's send fails with 13004, a send outside the room with 13002. Callbacks and observers run on the
 * main thread.
 *
 * Stand-in input (what the room's other members and its server do; a run hands these in):
 *   memberEnter(roomId, member)          a member comes in (ChatRoomMemberIn notice from it)
 *   notice(roomId, type, operator, targets...)  a notice; ChatRoomMemberExit drops the operator,
 *                                        ChatRoomMemberMuteAdd/Remove mute/unmute the targets
 *   receiveMessage(roomId, from, text)   a text message of a member
 *   receiveCustomMessage(roomId, from, attachJson)  a custom message, its attachment parsed by the
 *                                        parser the app registered with MsgService
 *   kickOut(roomId, reason)              the signed-in account is put out of the room
 *   updateAnnouncement(roomId, operator, text)  the room's announcement changes (ChatRoomInfoUpdated notice)
 */
package com.netease.nimlib.sdk.chatroom;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StandInFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomService {

    private static class Room {
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final List<ChatRoomMessage> history = new ArrayList<>();
        String announcement;
    }

    private final Map<String, Room> rooms = new HashMap<>();

    private final Map<String, Integer> enterErrorCodes = new HashMap<>();

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String roomId = data.getRoomId();
        String account = me();
        if (account == null) {
            enterErrorCodes.put(roomId, 13001);
            return new StandInFuture<>(13001, null);
        }
        Room room = room(roomId);
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember(account, account, null, MemberType.NORMAL);
            room.members.put(account, member);
        }
        StandInFuture<EnterChatRoomResultData> future = new StandInFuture<>(200,
                new EnterChatRoomResultData(roomId, new ChatRoomInfo(roomId, room.members.size(), room.announcement), member));
        observer().notifyStatus(new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED));
        notice(roomId, NotificationType.ChatRoomMemberIn, account, account);
        return future;
    }

    public void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room != null) {
            room.members.remove(me());
        }
    }

    public int getEnterErrorCode(String roomId) {
        Integer code = enterErrorCodes.get(roomId);
        return code != null ? code : 0;
    }

    public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return new StandInFuture<>(404, null);
        }
        return new StandInFuture<>(200, new ChatRoomInfo(roomId, room.members.size(), room.announcement));
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        Room room = rooms.get(message.getSessionId());
        ChatRoomMember sender = room != null ? room.members.get(message.getFromAccount()) : null;
        if (sender == null) {
            return new StandInFuture<>(13002, null);
        }
        if (sender.isMuted()) {
            return new StandInFuture<>(13004, null);
        }
        room.history.add(message);
        StandInFuture<Void> future = new StandInFuture<>(200, null);
        observer().notifyMsgStatus(message);
        return future;
    }

    /** Newest first: up to limit messages older than startTime (0: now). */
    public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
        List<ChatRoomMessage> page = new ArrayList<>();
        Room room = rooms.get(roomId);
        for (int i = room != null ? room.history.size() - 1 : -1; i >= 0 && page.size() < limit; i--) {
            ChatRoomMessage message = room.history.get(i);
            if (startTime == 0 || message.getTime() < startTime) {
                page.add(message);
            }
        }
        return new StandInFuture<>(200, page);
    }

    public void memberEnter(String roomId, ChatRoomMember member) {
        room(roomId).members.put(member.getAccount(), member);
        notice(roomId, NotificationType.ChatRoomMemberIn, member.getAccount(), member.getAccount());
    }

    public void notice(String roomId, NotificationType type, String operator, String... targets) {
        Room room = room(roomId);
        List<String> targetNicks = new ArrayList<>();
        for (String target : targets) {
            ChatRoomMember member = room.members.get(target);
            targetNicks.add(member != null ? member.getNick() : null);
            if (member != null && (type == NotificationType.ChatRoomMemberMuteAdd
                    || type == NotificationType.ChatRoomMemberMuteRemove)) {
                member.setMuted(type == NotificationType.ChatRoomMemberMuteAdd);
            }
        }
        ChatRoomMember from = room.members.get(operator);
        deliver(room, message(room, roomId, operator, MsgTypeEnum.notification, null,
                new ChatRoomNotificationAttachment(type, operator, from != null ? from.getNick() : null,
                        Arrays.asList(targets), targetNicks)));
        if (type == NotificationType.ChatRoomMemberExit) {
            room.members.remove(operator);
        }
    }

    public void receiveMessage(String roomId, String fromAccount, String text) {
        Room room = room(roomId);
        deliver(room, message(room, roomId, fromAccount, MsgTypeEnum.text, text, null));
    }

    public void receiveCustomMessage(String roomId, String fromAccount, String attachJson) {
        Room room = room(roomId);
        MsgAttachment attachment = NIMClient.getService(MsgService.class).parseAttachment(attachJson);
        deliver(room, message(room, roomId, fromAccount, MsgTypeEnum.custom, null, attachment));
    }

    public void updateAnnouncement(String roomId, String operator, String announcement) {
        room(roomId).announcement = announcement;
        notice(roomId, NotificationType.ChatRoomInfoUpdated, operator);
    }

    public void kickOut(String roomId, int reason) {
        room(roomId).members.remove(me());
        observer().notifyKickOut(new ChatRoomKickOutEvent(reason));
    }

    private Room room(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        return room;
    }

    private ChatRoomMessage message(Room room, String roomId, String fromAccount, MsgTypeEnum type, String text,
                                    MsgAttachment attachment) {
        ChatRoomMember sender = room.members.get(fromAccount);
        return new ChatRoomMessage(roomId, fromAccount,
                TextUtils.equals(fromAccount, me()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In, type, text,
                attachment, System.currentTimeMillis(),
                sender != null ? new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar()) : null);
    }

    private void deliver(Room room, ChatRoomMessage message) {
        room.history.add(message);
        observer().notifyReceive(Collections.singletonList(message));
    }

    private static String me() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    private static ChatRoomServiceObserver observer() {
        return NIMClient.getService(ChatRoomServiceObserver.class);
    }
}
