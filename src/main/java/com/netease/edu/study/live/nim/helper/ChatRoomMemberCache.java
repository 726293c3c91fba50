/*
 * Lazily created singleton that keeps a two-level map from room id to account to member. Every
 * method synchronizes on the instance, so reads and writes from different threads do not
 * interleave.
 */
package com.netease.edu.study.live.nim.helper;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室成员缓存，按聊天室、帐号存放（目前只有进入聊天室时得到的本人）
 */
public class ChatRoomMemberCache {

    private static ChatRoomMemberCache instance;

    private final Map<String, Map<String, ChatRoomMember>> members = new HashMap<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    public synchronized void saveMember(ChatRoomMember member) {
        // A room's inner map is created on the first save; saving the same account again replaces
        // the earlier member.
        Map<String, ChatRoomMember> roomMembers = members.get(member.getRoomId());
        if (roomMembers == null) {
            roomMembers = new HashMap<>();
            members.put(member.getRoomId(), roomMembers);
        }
        roomMembers.put(member.getAccount(), member);
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> roomMembers = members.get(roomId);
        // Both an unknown room and an unknown account yield null.
        return roomMembers != null ? roomMembers.get(account) : null;
    }

    public synchronized void clearRoomCache(String roomId) {
        members.remove(roomId);
    }

    public synchronized void clear() {
        members.clear();
    }
}
