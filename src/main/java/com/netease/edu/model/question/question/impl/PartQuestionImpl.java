/*
 * Wraps one question inside a section. Id, type, answer, answer status, judging status, answered
 * and editable state are all passed to the wrapped question, while title, description and score
 * still come from the base fields. Each of these methods returns a neutral value while no question
 * is set.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.PartQuestion;
import com.netease.edu.model.question.question.Question;

/**
 * 大题中的一道题：id、题型和作答都取自所含的题目
 */
public class PartQuestionImpl extends BaseQuestionImpl implements PartQuestion {

    private double totalScore;
    private int questionCount;
    private Question question;

    @Override
    public QuestionType getQuestionType() {
        // Without a wrapped question this gives UNKNOWN rather than null, so switch statements on
        // the type stay usable.
        return question != null ? question.getQuestionType() : QuestionType.UNKNOWN;
    }

    @Override
    public long getId() {
        return question != null ? question.getId() : 0;
    }

    @Override
    public Answer getAnswer() {
        return question != null ? question.getAnswer() : null;
    }

    @Override
    public AnswerStatusType getAnswerStatus() {
        return question != null ? question.getAnswerStatus() : null;
    }

    @Override
    public JudgingStatus getJudgingStatus() {
        return question != null ? question.getJudgingStatus() : null;
    }

    @Override
    public boolean isAnswered() {
        // Ignores the base answer field, so an answer set through this builder is never seen here.
        return question != null && question.isAnswered();
    }

    @Override
    public boolean isEditable() {
        // Without a wrapped question the result is false, even though questionAuthStatus defaults
        // to true.
        return question != null && question.isEditable();
    }

    @Override
    public Question getQuestion() {
        return question;
    }

    @Override
    public double getTotalScore() {
        return totalScore;
    }

    @Override
    public int getQuestionCount() {
        return questionCount;
    }

    public static class CREATOR extends BaseQuestionImpl.BaseCREATOR<PartQuestionImpl, CREATOR> {

        public CREATOR() {
            super(new PartQuestionImpl());
        }

        public CREATOR setTotalScore(double totalScore) {
            question.totalScore = totalScore;
            return this;
        }

        public CREATOR setQuestionCount(int questionCount) {
            question.questionCount = questionCount;
            return this;
        }

        public CREATOR setQuestion(Question childQuestion) {
            // The builder's own field is also named question, so the argument is named
            // childQuestion to tell the wrapped question apart from the wrapper being built.
            question.question = childQuestion;
            return this;
        }

        public PartQuestion build() {
            return question;
        }
    }
}
