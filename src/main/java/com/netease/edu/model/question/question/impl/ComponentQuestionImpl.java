/*
 * A sub-question of a composite question. It takes its id from the wrapped sub-question, and its
 * stem and score come from the base fields. The nested CREATOR adds the composite's totals and the
 * sub-question to the base builder.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.ComponentQuestion;
import com.netease.edu.model.question.question.Question;

/**
 * 组合题的一道小题，id 为小题的 id
 */
public class ComponentQuestionImpl extends BaseQuestionImpl implements ComponentQuestion {

    /** 各小题分值之和 */
    private double totalScore;
    /** 组合题的小题数 */
    private int questionCount;
    private Question subQuestion;

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.COMPONENT;
    }

    @Override
    public long getId() {
        // Overrides the base id, so setId on the builder has no effect on what this returns: it is
        // the sub-question's id, or 0 before a sub-question is set.
        return subQuestion != null ? subQuestion.getId() : 0;
    }

    @Override
    public Question getSubQuestion() {
        return subQuestion;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<ComponentQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new ComponentQuestionImpl());
        }

        public CREATOR setTotalScore(double totalScore) {
            question.totalScore = totalScore;
            return this;
        }

        public CREATOR setQuestionCount(int questionCount) {
            question.questionCount = questionCount;
            return this;
        }

        public CREATOR setSubQuestion(Question subQuestion) {
            // Answers are not passed to this sub-question, so getAnswer and isAnswered still read
            // the base fields unless they were set through this builder.
            question.subQuestion = subQuestion;
            return this;
        }

        public ComponentQuestion build() {
            return question;
        }
    }
}
