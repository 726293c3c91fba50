/*
 * Single instance that forwards named events to reportEvent. getStatItems returns an empty array,
 * so no numbered items exist.
 */
package com.netease.edu.unitpage.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

import java.util.Map;

/**
 * 单元页统计：事件按名称上报（richtext_play、unit_page_view 等），没有编号统计项
 */
public class UnitPageStatistics extends AbstractStatistics {

    private static UnitPageStatistics instance = new UnitPageStatistics();

    public static UnitPageStatistics getInstance() {
        return instance;
    }

    private UnitPageStatistics() {
    }

    public void trackEvent(String event, Map<String, String> params) {
        reportEvent(event, params);
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        // A new empty array on every call.
        return new SparseArray<StatItem>();
    }
}
