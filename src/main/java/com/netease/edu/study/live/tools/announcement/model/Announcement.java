/*
 * Immutable holder for announcement text, which may be null when the room has none.
 */
package com.netease.edu.study.live.tools.announcement.model;

/**
 * 直播间公告
 */
public class Announcement {

    private final String content;

    public Announcement(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
