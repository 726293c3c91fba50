/*
 * Shared base for all concrete question kinds. It stores the common data and answers most Question
 * methods from fields. The nested BaseCREATOR is a generic builder that each subclass's CREATOR
 * extends. Its setters write straight into the protected fields and return the concrete builder
 * type, so chains keep the subclass methods. Wrapper subclasses override getId and some answer
 * methods to delegate to the question they contain.
 */
package com.netease.edu.model.question.question.impl;

import android.text.TextUtils;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.answer.Attachment;
import com.netease.edu.model.question.answer.impl.ObjectAnswerAnalysisImpl;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.JudgingStatus;
import com.netease.edu.model.question.question.Question;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各题型共有的数据，由各实现的 CREATOR 填充
 */
public abstract class BaseQuestionImpl implements Question {

    protected long id;
    protected boolean required;
    protected Question.QuestionOrder order;
    protected double score;
    protected double userScore;
    protected double weight;
    protected String title;
    protected String titleAnalyse;
    protected String description;
    /** 题目是否对学员开放作答 */
    protected boolean questionAuthStatus = true;
    protected List<Attachment> stemAttachments;
    protected Answer answer;
    protected ObjectAnswerAnalysisImpl answerAnalysis;
    protected AnswerStatusType answerStatus;
    protected boolean saved;
    protected String offlineAnswer;
    protected boolean offlinePushed;
    protected long time;
    /**
     * Each question gets its own map at construction, so putExtra never hits a null map. A second
     * put with the same key replaces the earlier value.
     */
    private Map<String, Object> extras = new HashMap<String, Object>();

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Question.QuestionOrder getOrder() {
        return order;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getTitleAnalyse() {
        return titleAnalyse;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<Attachment> getStemAttachments() {
        return stemAttachments;
    }

    @Override
    public Answer getAnswer() {
        return answer;
    }

    @Override
    public AnswerStatusType getAnswerStatus() {
        return answerStatus;
    }

    @Override
    public JudgingStatus getJudgingStatus() {
        // With no answer this returns null, matching the interface rule for unanswered questions.
        return answer != null ? answer.getJudgingStatus() : null;
    }

    @Override
    public boolean isAnswered() {
        // TextUtils.isEmpty treats both null and "" as empty, so an answer object with blank
        // content still counts as unanswered.
        return answer != null && !TextUtils.isEmpty(answer.getContent());
    }

    @Override
    public boolean isEditable() {
        return questionAuthStatus;
    }

    @Override
    public boolean isSaved() {
        return saved;
    }

    @Override
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @Override
    public String getOfflineAnswer() {
        return offlineAnswer;
    }

    @Override
    public boolean isOfflinePushed() {
        return offlinePushed;
    }

    @Override
    public void setOfflinePushed(boolean offlinePushed) {
        this.offlinePushed = offlinePushed;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public Object getExtra(String key) {
        return extras.get(key);
    }

    /**
     * 各题型 CREATOR 共用的设置项；C 为具体的 CREATOR，以便链式调用
     */
    public abstract static class BaseCREATOR<Q extends BaseQuestionImpl, C extends BaseCREATOR<Q, C>> {

        /**
         * The instance is handed in by the subclass CREATOR's constructor, and each setter writes
         * into it directly.
         */
        protected Q question;

        protected BaseCREATOR(Q question) {
            this.question = question;
        }

        @SuppressWarnings("unchecked")
        private C self() {
            // The cast is unchecked, but it holds when C is the subclass that extends
            // BaseCREATOR<Q, C>, as every CREATOR here declares itself.
            return (C) this;
        }

        public C setId(long id) {
            question.id = id;
            return self();
        }

        public C setQuestionAuthStatus(boolean questionAuthStatus) {
            question.questionAuthStatus = questionAuthStatus;
            return self();
        }

        public C setOrder(Question.QuestionOrder order) {
            // Stored by reference, so later edits to the passed QuestionOrder show through
            // getOrder; use the QuestionOrder copy constructor to keep them separate.
            question.order = order;
            return self();
        }

        public C setScore(double score) {
            question.score = score;
            return self();
        }

        public C setUserScore(double userScore) {
            question.userScore = userScore;
            return self();
        }

        public C setTitle(String title) {
            question.title = title;
            return self();
        }

        public C setTitleAnalyse(String titleAnalyse) {
            question.titleAnalyse = titleAnalyse;
            return self();
        }

        public C setDescription(String description) {
            question.description = description;
            return self();
        }

        public C setAnswer(Answer answer) {
            // getJudgingStatus and isAnswered read this answer, so leaving it unset makes both
            // report an unanswered question.
            question.answer = answer;
            return self();
        }

        public C setAnswerAnalysis(ObjectAnswerAnalysisImpl answerAnalysis) {
            question.answerAnalysis = answerAnalysis;
            return self();
        }

        public C setAnswerStatus(AnswerStatusType answerStatus) {
            question.answerStatus = answerStatus;
            return self();
        }

        public C setStemAttachments(List<Attachment> stemAttachments) {
            question.stemAttachments = stemAttachments;
            return self();
        }
    }
}
