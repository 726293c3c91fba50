/*
 * Carries the accepted answers for one blank of a fill-in question; the list has a getter only.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * 填空题的一个空：可接受的答案
 */
public class CompletionQuestionContentDto implements LegalModel {

    private List<String> answerList;

    public List<String> getAnswerList() {
        return answerList;
    }

    @Override
    public boolean check() {
        return true;
    }
}
