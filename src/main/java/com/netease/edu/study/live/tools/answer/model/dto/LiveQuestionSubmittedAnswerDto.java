/*
 * Holds a student's submission for one question: the answer strings, the judge results as
 * integers, and a flag for whether it was submitted. Validation always passes.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * 提交的回答
 */
public class LiveQuestionSubmittedAnswerDto implements LegalModel {

    /** 提交的答案 */
    private List<String> answer;

    /** 批改结果 */
    private List<Integer> status;

    /** 是否提交过 */
    private boolean submitted;

    /**
     * The accessor names differ from the field names (answerList versus answer, statusList versus
     * status, isSubmitted versus submitted). Field-based and getter-based mapping therefore see
     * different property names.
     */
    public List<String> getAnswerList() {
        return answer;
    }

    public void setAnswerList(List<String> answer) {
        this.answer = answer;
    }

    public List<Integer> getStatusList() {
        return status;
    }

    public void setStatusList(List<Integer> status) {
        this.status = status;
    }

    public boolean getIsSubmitted() {
        return submitted;
    }

    public void setIsSubmitted(boolean isSubmitted) {
        this.submitted = isSubmitted;
    }

    @Override
    public boolean check() {
        return true;
    }

}
