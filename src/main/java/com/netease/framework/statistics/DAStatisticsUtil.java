/*
 * Sends a DATracker event that bypasses the StatItem tables. The numeric id is converted to text,
 * and the action and label are merged into a copy of the attributes.
 */
package com.netease.framework.statistics;

import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 不属于任何模块统计表的 DATracker 事件
 */
public class DAStatisticsUtil {

    public static void trackEvent(int eventId, String action, String label, Map<String, String> attributes) {
        if (DATracker.getInstance() == null) {
            return;
        }
        // Copies the map so the caller's attributes are never mutated. The action and label keys
        // below are always written, even as null, replacing any caller values.
        Map<String, String> event = attributes == null ? new HashMap<String, String>() : new HashMap<String, String>(attributes);
        event.put("action", action);
        event.put("label", label);
        DATracker.getInstance().trackEvent(String.valueOf(eventId), event);
    }
}
