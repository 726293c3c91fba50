/*
 * Answer-sheet model built through the nested CREATOR. Paper id and remaining time have no builder
 * setters and are set through the Paper interface setters after build. Defaults keep an unfilled
 * paper usable: an empty question list and UNKNOWN effect status.
 */
package com.netease.edu.model.question.paper.impl;

import com.netease.edu.model.question.constant.SubmitEffectStatus;
import com.netease.edu.model.question.paper.Paper;
import com.netease.edu.model.question.question.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 试卷；无参构造得到没有题目的空试卷
 */
public class PaperImpl implements Paper {

    private long paperId;
    private long answerFormId;
    /**
     * Starts as an empty mutable list, so getQuestions does not return null unless
     * CREATOR.setQuestions passes null.
     */
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Defaults to UNKNOWN so getSubmitEffectStatus never returns null unless the builder is given
     * null.
     */
    private SubmitEffectStatus effectStatus = SubmitEffectStatus.UNKNOWN;
    private boolean scorePublish;
    private boolean showAnalysis;
    private boolean hasLimitTime;
    private long answerLimitTime;
    private long surplusTime;
    private String correctingPeople;

    @Override
    public long getPaperId() {
        return paperId;
    }

    @Override
    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    @Override
    public long getAnswerFormId() {
        return answerFormId;
    }

    @Override
    public void setAnswerFormId(long answerFormId) {
        this.answerFormId = answerFormId;
    }

    @Override
    public List<Question> getQuestions() {
        // Returns the stored list itself, so changes made by callers go straight into this paper.
        return questions;
    }

    @Override
    public SubmitEffectStatus getSubmitEffectStatus() {
        return effectStatus;
    }

    @Override
    public boolean isScorePublish() {
        return scorePublish;
    }

    @Override
    public boolean isShowAnalysis() {
        return showAnalysis;
    }

    @Override
    public boolean hasLimitTime() {
        return hasLimitTime;
    }

    @Override
    public long getAnswerLimitTime() {
        return answerLimitTime;
    }

    @Override
    public long getSurplusTime() {
        return surplusTime;
    }

    @Override
    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }

    @Override
    public String getCorrectingPeople() {
        return correctingPeople;
    }

    /**
     * Creates a single paper eagerly, and every setter writes into it and returns the builder for
     * chaining.
     */
    public static class CREATOR {
        private PaperImpl paper = new PaperImpl();

        public CREATOR setAnswerFormId(long answerFormId) {
            paper.answerFormId = answerFormId;
            return this;
        }

        public CREATOR setEffectStatus(SubmitEffectStatus effectStatus) {
            paper.effectStatus = effectStatus;
            return this;
        }

        public CREATOR setScorePublish(boolean scorePublish) {
            paper.scorePublish = scorePublish;
            return this;
        }

        public CREATOR setShowAnalysis(boolean showAnalysis) {
            paper.showAnalysis = showAnalysis;
            return this;
        }

        public CREATOR setQuestions(List<Question> questions) {
            // Replaces the default list with the caller's list, so that list is shared rather than
            // copied.
            paper.questions = questions;
            return this;
        }

        public CREATOR setHasLimitTime(boolean hasLimitTime) {
            paper.hasLimitTime = hasLimitTime;
            return this;
        }

        public CREATOR setAnswerLimitTime(long answerLimitTime) {
            paper.answerLimitTime = answerLimitTime;
            return this;
        }

        public CREATOR setCorrectingPeople(String correctingPeople) {
            paper.correctingPeople = correctingPeople;
            return this;
        }

        /**
         * Returns the same instance every time, so a retained CREATOR can still change a paper
         * already handed out.
         */
        public Paper build() {
            return paper;
        }
    }
}
