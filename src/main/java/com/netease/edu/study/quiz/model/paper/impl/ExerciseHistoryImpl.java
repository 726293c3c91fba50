/*
 * Wraps a history-list result as an ExerciseHistory. Each QuizAnswerForm becomes an ItemImpl, and
 * the result's pagination query is kept alongside the items.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.QuizAnswerForm;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;
import com.netease.edu.study.quiz.request.result.GetPaperHistoryListResult;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryImpl implements ExerciseHistory {

    private List<Item>             items = new ArrayList<ExerciseHistory.Item>();
    private PaginationBaseMobQuery query;

    public ExerciseHistoryImpl(GetPaperHistoryListResult result) {
        super();
        // With a null result or a null list, items stays empty and query stays null.
        if (result != null && result.getList() != null) {
            for (QuizAnswerForm form : result.getList()) {
                items.add(new ItemImpl(form));
            }
            // The query is set only when the list exists, so a result that has a query but no list
            // still yields a null query.
            this.query = result.getQuery();
        }
    }

    @Override
    public List<Item> getItems() {
        // Returns the live list, not a copy.
        return items;
    }

    @Override
    public PaginationBaseMobQuery getQuery() {
        return query;
    }

}
