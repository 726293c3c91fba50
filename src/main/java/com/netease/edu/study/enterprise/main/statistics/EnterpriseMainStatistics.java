/*
 * Singleton statistics recorder whose event table comes from StatisticsConst; RecommendBIUtil
 * reports through getInstance.
 */
package com.netease.edu.study.enterprise.main.statistics;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

public class EnterpriseMainStatistics extends AbstractStatistics {

    /**
     * The JVM initializes this nested holder, and so builds the instance, once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static final EnterpriseMainStatistics instance = new EnterpriseMainStatistics();
    }

    private EnterpriseMainStatistics() {
        super();
    }

    public static EnterpriseMainStatistics getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        return StatisticsConst.createStatItems();
    }

}
