/*
 * Pairs a question id and type code with its content and the student's submitted answer.
 * Validation accepts any state.
 */
package com.netease.edu.study.live.tools.answer.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 问题dto
 */
public class LiveQuestionDto implements LegalModel {

    /** 类型: 多选 */
    public static final int TYPE_MUTILCHOICE = 2;

    /** 类型: 填空 */
    public static final int TYPE_COMPLETION = 3;

    /** 类型: 判断 */
    public static final int TYPE_TRUE_OR_FALSE = 4;

    /** 问题id */
    private long questionId;

    /** 类型 */
    private int type;

    /** 题目 */
    private LiveQuestionContentDto question;

    /** 回答 */
    private LiveQuestionSubmittedAnswerDto questionAnswer;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LiveQuestionContentDto getQuestion() {
        return question;
    }

    public void setQuestion(LiveQuestionContentDto question) {
        this.question = question;
    }

    /**
     * The accessors are named questionSubmittedAnswer while the field is questionAnswer. Mapping
     * by getter sees the first name and mapping by field sees the second.
     */
    public LiveQuestionSubmittedAnswerDto getQuestionSubmittedAnswer() {
        return questionAnswer;
    }

    public void setQuestionSubmittedAnswer(LiveQuestionSubmittedAnswerDto answer) {
        this.questionAnswer = answer;
    }

    @Override
    public boolean check() {
        return true;
    }

}
