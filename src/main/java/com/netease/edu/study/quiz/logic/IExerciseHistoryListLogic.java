/*
 * Keeps a paged list of exercise history items: loadFirstPage starts it, and loadNextPage extends
 * it while canLoadMore allows.
 */
package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IExerciseHistoryListLogic extends ILogic
{
    List<ExerciseHistory.Item> getItems();

    boolean hasItems();

    void loadFirstPage();

    void loadNextPage();

    boolean canLoadMore();
}
