/*
 * Chat room data: a numeric room id, which Room instead keeps as a String, and the NIM account
 * used to enter the room.
 */
package com.netease.edu.study.live.model.dto;

public class ChatRoomInfoDto {

    private long chatRoomId;
    private YunxinAccountDto yunxinAccount;

    public long getChatRoomId() {
        return chatRoomId;
    }

    public YunxinAccountDto getYunxinAccount() {
        return yunxinAccount;
    }
}
