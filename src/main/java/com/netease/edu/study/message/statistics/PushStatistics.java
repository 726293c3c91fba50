/*
 * Singleton that records push-binding events through the inherited statistics recorder. Each
 * public method passes its own event id, and getStatItems maps those ids to their category and
 * name entries.
 */
package com.netease.edu.study.message.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

/**
 * 推送绑定的统计
 */
public class PushStatistics extends AbstractStatistics {

    private static final int STAT_BIND_FINISHED = 2101;
    private static final int STAT_BIND_SUCCESS = 2102;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static PushStatistics instance = new PushStatistics();

    public static PushStatistics getInstance() {
        return instance;
    }

    private PushStatistics() {
    }

    /**
     * 绑定请求结束，成功与失败都记
     */
    public void onBindFinished() {
        recordStatistics(STAT_BIND_FINISHED);
    }

    /**
     * 绑定成功，label为推送渠道
     */
    public void onBindSuccess(String channel) {
        // The channel goes in as the event parameter, and the third argument stays null.
        recordStatisticsWithParam(STAT_BIND_SUCCESS, channel, null);
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        SparseArray<StatItem> items = new SparseArray<StatItem>();
        items.put(STAT_BIND_FINISHED, new StatItem(STAT_BIND_FINISHED, "推送", "绑定结束"));
        items.put(STAT_BIND_SUCCESS, new StatItem(STAT_BIND_SUCCESS, "推送", "绑定成功"));
        return items;
    }
}
