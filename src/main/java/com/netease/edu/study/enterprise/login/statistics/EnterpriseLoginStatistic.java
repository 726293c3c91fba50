/*
 * Lazily created singleton statistics module for the login screens, which hands AbstractStatistics
 * the item table built by StatisticsConst.
 */
package com.netease.edu.study.enterprise.login.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

/**
 * 登录统计模块
 */
public class EnterpriseLoginStatistic extends AbstractStatistics {

    private static EnterpriseLoginStatistic instance;

    private EnterpriseLoginStatistic(){
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized EnterpriseLoginStatistic getInstance() {
        if (instance == null) {
            instance = new EnterpriseLoginStatistic();
        }
        return instance;
    }

    /**
     * 获取统计模块模块的统计项
     * @return
     */
    @Override
    protected SparseArray<StatItem> getStatItems() {
        // Builds a fresh table on each call instead of caching one.
        return StatisticsConst.buildStatItems();
    }
}
