/*
 * A page of answer forms for getPaperHistoryList's listener, together with its
 * PaginationBaseMobQuery. check() always returns true, so either field can be null.
 */
package com.netease.edu.study.quiz.request.result;

import com.netease.edu.study.quiz.model.dto.QuizAnswerForm;
import com.netease.framework.model.LegalModel;
import com.netease.framework.model.PaginationBaseMobQuery;

import java.util.List;

public class GetPaperHistoryListResult implements LegalModel {
    private List<QuizAnswerForm> list;
    private PaginationBaseMobQuery query;


    public List<QuizAnswerForm> getList() {
        return list;
    }

    public PaginationBaseMobQuery getQuery() {
        return query;
    }

    @Override
    public boolean check() {
        return true;
    }
}
