/*
 * Defines one page of history records together with its pagination query; each Item gives one
 * record's ids, submit time and percent score.
 */
package com.netease.edu.study.quiz.model.paper;

import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

/*
 * 作业的历史记录
 */
public interface ExerciseHistory {

    List<Item> getItems();

    PaginationBaseMobQuery getQuery();

    /** 历史记录条目 */
    public interface Item {

        double getPercentScore();

        long getTime();

        long getExamId();

        long getTestId();

        long getId();

    }

}
