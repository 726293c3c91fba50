/*
 * Immutable row of a module's stat table. It maps a numeric id to the category and action
 * attributes and to the event id that AbstractStatistics reports.
 */
package com.netease.framework.statistics;

/**
 * 统计项：编号、页面类别、动作，以及上报用的事件 id（未给出时为编号本身）
 */
public class StatItem {

    private final int id;
    private final String category;
    private final String action;
    private final String eventId;

    public StatItem(int id, String category, String action) {
        // Default eventId is the id as text; for example, id 1203 is reported as event "1203".
        this(id, category, action, String.valueOf(id));
    }

    public StatItem(int id, String category, String action, String eventId) {
        this.id = id;
        this.category = category;
        this.action = action;
        this.eventId = eventId;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getEventId() {
        return eventId;
    }
}
