/*
 * Keys for the room tools; their order sets the release order in LiveToolsManager.
 */
package com.netease.edu.study.live.tools;

/**
 * 直播间工具：答题、点赞、连麦互动、公告、水印
 */
public enum LiveToolType {
    ANSWER, PRAISE, INTERACTION, ANNOUNCEMENT, WATERMARK
}
