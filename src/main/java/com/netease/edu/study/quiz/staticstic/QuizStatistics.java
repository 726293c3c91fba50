/*
 * Holds one eagerly created statistics instance for the quiz screens, reached through getInstance,
 * and supplies no stat items to the base class.
 */
package com.netease.edu.study.quiz.staticstic;

import android.util.SparseArray;

import com.netease.framework.statistics.AbstractStatistics;
import com.netease.framework.statistics.StatItem;

public class QuizStatistics extends AbstractStatistics {

    private static QuizStatistics instance = new QuizStatistics();

    public static QuizStatistics getInstance() {
        return instance;
    }

    @Override
    protected SparseArray<StatItem> getStatItems() {
        return null;
    }

}
