/*
 * Turns numeric stat ids into tracking events. recordStatistics feeds recordStatisticsWithParam,
 * then sendStatistics, then reportEvent, which delivers the event to DATracker and to
 * LogStatistics when either is initialised. A subclass supplies the lookup table, which is fetched
 * lazily and cached in statItems.
 */
package com.netease.framework.statistics;

import android.util.SparseArray;

import com.netease.mobidroid.DATracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模块统计的基类：按子类的统计项表把编号转成事件，发给 DATracker 并写入 LogStatistics
 */
public abstract class AbstractStatistics {

    /**
     * Cache of getStatItems(); stays null until first use, and is fetched again on each lookup if
     * the subclass returns null.
     */
    private SparseArray<StatItem> statItems;

    /**
     * 本模块的统计项表，以编号为键；首次统计时读取一次
     */
    protected abstract SparseArray<StatItem> getStatItems();

    public void recordStatistics(int statId) {
        recordStatisticsWithParam(statId, null, null);
    }

    /**
     * 事件 id 取统计项表中的 eventId，表中没有该编号时用编号本身
     */
    public void recordStatisticsWithParam(int statId, String label, Map<String, String> attributes) {
        StatItem item = getStatItem(statId);
        // Example: statId 5 missing from the table gives eventId "5" and, in sendStatistics, no
        // category or action attributes.
        sendStatistics(statId, item == null ? String.valueOf(statId) : item.getEventId(), label, attributes);
    }

    /**
     * 发送事件 eventId：属性中加入统计项的 category、action 以及非空的 label
     */
    public void sendStatistics(int statId, String eventId, String label, Map<String, String> attributes) {
        // A fresh map, so the caller's attributes map is never modified here.
        Map<String, String> event = new HashMap<String, String>();
        if (attributes != null) {
            event.putAll(attributes);
        }
        StatItem item = getStatItem(statId);
        if (item != null) {
            // Category, action and label are put after the copied attributes, so they overwrite
            // caller entries with the same keys.
            event.put("category", item.getCategory());
            event.put("action", item.getAction());
        }
        if (label != null) {
            event.put("label", label);
        }
        reportEvent(eventId, event);
    }

    public void reportEvent(String eventId, Map<String, String> attributes) {
        // Each sink is skipped independently while its singleton is null, so events are silently
        // dropped before initialisation.
        if (DATracker.getInstance() != null) {
            DATracker.getInstance().trackEvent(eventId, attributes);
        }
        if (LogStatistics.getInstance() != null) {
            LogStatistics.getInstance().log(eventId, attributes);
        }
    }

    private StatItem getStatItem(int statId) {
        // Lazy load on first lookup; the subclass method is not called while a non-null table is
        // cached.
        if (statItems == null) {
            statItems = getStatItems();
        }
        return statItems == null ? null : statItems.get(statId);
    }
}
