/*
 * Holds at most one tool per type and releases them together.
 */
package com.netease.edu.study.live.tools;

import java.util.EnumMap;
import java.util.Map;

/**
 * 直播间已创建的工具，每种一个
 */
public class LiveToolsManager {

    private final Map<LiveToolType, LiveTool> tools = new EnumMap<LiveToolType, LiveTool>(LiveToolType.class);

    public void addTool(LiveToolType type, LiveTool tool) {
        // Replaces any tool already stored under the type; the replaced one is not released here.
        tools.put(type, tool);
    }

    public LiveTool getTool(LiveToolType type) {
        return tools.get(type);
    }

    public boolean hasTool(LiveToolType type) {
        return tools.containsKey(type);
    }

    /**
     * 释放并去掉全部工具
     */
    public void release() {
        // Released in enum declaration order, ANSWER first; the map is emptied afterwards.
        for (LiveTool tool : tools.values()) {
            tool.release();
        }
        tools.clear();
    }
}
