/*
 * Builds the id-keyed table of exam statistics items that QuestionStatistic returns; each item is
 * stored under its own getId, so lookups by event id match.
 */
package com.netease.edu.module.question.statistic;

import android.util.SparseArray;

import com.netease.framework.statistics.StatItem;

public class StatisticsConst {

    static SparseArray<StatItem> createStatItems() {
        SparseArray<StatItem> statItems = new SparseArray<StatItem>();
        StatItem item = null;
        item = new StatItem(500251, "课程考核", "进入答题", "exam_begin");
        statItems.append(item.getId(), item);
        item = new StatItem(500252, "课程考核", "提交成功", "exam_submit_success");
        statItems.append(item.getId(), item);

        return statItems;
    }
}
