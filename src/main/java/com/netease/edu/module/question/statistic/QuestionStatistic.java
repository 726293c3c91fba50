/*
 * Lazily creates one shared statistics recorder whose getStatItems supplies the table from
 * StatisticsConst, so recorded events resolve against ids 500251 and 500252.
 */
package com.netease.edu.module.question.statistic;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

public class QuestionStatistic extends AbstractStatistics {

    /**
     * 单例
     */
    private static QuestionStatistic instance;

    /**
     * 私有构造方法
     */
    private QuestionStatistic() {
    }

    /**
     * 获取实例
     * @return QuestionStatistic
     */
    public synchronized static QuestionStatistic getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new QuestionStatistic();
        }
        return instance;
    }


    @Override
    protected SparseArray<StatItem> getStatItems() {
        return StatisticsConst.createStatItems();
    }
}
