/* Stand-in for the IM/chatroom SDK (an outside service, not served on Maven): only the members this app calls. */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {

    private final String roomId;

    private final int onlineUserCount;

    private final String announcement;

    public ChatRoomInfo(String roomId, int onlineUserCount, String announcement) {
        this.roomId = roomId;
        this.onlineUserCount = onlineUserCount;
        this.announcement = announcement;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public String getAnnouncement() {
        return announcement;
    }
}
