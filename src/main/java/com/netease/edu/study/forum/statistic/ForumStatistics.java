/*
 * Gives the forum module one shared statistics object built on the framework's statistics base. It
 * supplies no table of stat items and returns null instead.
 */
package com.netease.edu.study.forum.statistic;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

public class ForumStatistics extends AbstractStatistics
{
    private static ForumStatistics instance = new ForumStatistics();

    public static ForumStatistics getInstance()
    {
        return instance;
    }

    @Override
    protected SparseArray<StatItem> getStatItems()
    {
        return null;
    }
}
