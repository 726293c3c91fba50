package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IScoreSummaryLogic extends ILogic
{
    /**
     * Selects which summary items to show: all of them, only right ones, or only wrong ones.
     */
    enum FilterType
    {
        ALL,
        RIGHT,
        WRONG
    }

    PaperScoreSummary getSummary();

    /**
     * Loads the summary for one attempt of an exam within the given time range.
     */
    void loadSummary(long startTime, long endTime, long examId, long attemptId);

    void reload();

    void loadSummary(int scoreLevel, boolean isPassScore, Paper.PaperStyle paperStyle);

    void setFilter(FilterType filter);

    FilterType getFilter();

    boolean hasError();

    boolean isLoading();

    boolean isPassed();

    List<PaperScoreSummary.Item> getRightItems();

    List<PaperScoreSummary.Item> getWrongItems();

}
