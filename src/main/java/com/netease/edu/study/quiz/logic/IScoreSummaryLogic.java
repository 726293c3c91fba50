/*
 * Defines the score summary of one answered paper: loadSummary fetches it by term, quiz, paper and
 * answer ids, and loadMore with hasMore pages it. Its items can be read whole, split into right
 * and wrong, or through the current FilterType.
 */
package com.netease.edu.study.quiz.logic;

import com.netease.edu.study.quiz.model.paper.Paper;
import com.netease.edu.study.quiz.model.paper.PaperScoreSummary;
import com.netease.framework.frame.ILogic;

import java.util.List;

public interface IScoreSummaryLogic extends ILogic
{
    /**
     * Filter choices that match the all, right and wrong item lists.
     */
    enum FilterType
    {
        ALL,
        RIGHT,
        WRONG
    }

    PaperScoreSummary getSummary();

    void loadSummary(long termId, long quizId, long paperId, long answerId);

    void loadMore();

    boolean hasMore();

    boolean canViewAnalysis();

    void openPaper(int index, boolean manualViewAnswer, Paper.PaperStyle style);

    List<PaperScoreSummary.Item> getRightItems();

    List<PaperScoreSummary.Item> getWrongItems();

    List<PaperScoreSummary.Item> getAllItems();

    List<PaperScoreSummary.Item> getFilteredItems();

    void setFilterType(FilterType type);

    FilterType getFilterType();

    boolean hasMixedResults();
}
