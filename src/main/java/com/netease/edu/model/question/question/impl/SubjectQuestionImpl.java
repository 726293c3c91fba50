/*
 * Models a subject-type question whose state is filled through the nested CREATOR builder. Each
 * CREATOR owns one fresh SubjectQuestionImpl, its setters write fields straight into that object
 * and return the builder for chaining, and build hands out that same object. The reported type is
 * fixed at SUBJECT, and editability combines the inherited auth flag with this class's own edit
 * flag.
 */
package com.netease.edu.model.question.question.impl;

import com.netease.edu.model.question.answer.Answer;
import com.netease.edu.model.question.constant.AnswerStatusType;
import com.netease.edu.model.question.constant.QuestionType;
import com.netease.edu.model.question.question.Question;
import com.netease.edu.model.question.question.SubjectQuestion;

public class SubjectQuestionImpl extends BaseQuestionImpl implements SubjectQuestion{

    /**
     * Defaults to false and is set only through CREATOR.setManualReview.
     */
    private boolean manualReview;

    /** 上次作答的平台允许在本端修改 */
    private boolean supportEdit;

    @Override
    public QuestionType getQuestionType() {
        return QuestionType.SUBJECT;
    }

    @Override
    public boolean isManualReview() {
        return manualReview;
    }

    /**
     * True only when both flags hold: with setQuestionAuthStatus(true) but supportEdit left at its
     * default false, the result is false.
     */
    @Override
    public boolean isEditable() {
        return questionAuthStatus && supportEdit;
    }

    /**
     * Adds nothing to CREATOR; its inherited setters still return CREATOR, so a chain started on
     * MODIFIER continues typed as CREATOR.
     */
    public static class MODIFIER extends CREATOR{

    }

    public static class CREATOR{

        /**
         * Protected so that subclasses such as MODIFIER can reach the instance being built.
         */
        protected SubjectQuestionImpl question;

        {
            // This instance initializer runs for every new CREATOR, so each builder, including
            // each MODIFIER, starts from its own fresh question with default field values.
            question = new SubjectQuestionImpl();
        }

        public CREATOR setId(long id){
            question.id = id;
            return this;
        }

        public CREATOR setRequired(boolean required){
            this.question.required = required;
            return this;
        }

        public CREATOR setOrder(Question.QuestionOrder order){
            this.question.order = order;
            return this;
        }

        public CREATOR setScore(double score){
            this.question.score = score;
            return this;
        }

        public CREATOR setWeight(double weight){
            this.question.weight = weight;
            return this;
        }

        public CREATOR setTitle(String title){
            this.question.title = title;
            return this;
        }

        public CREATOR setDescription(String description){
            this.question.description = description;
            return this;
        }

        public CREATOR setAnswer(Answer answer) {
            this.question.answer = answer;
            return this;
        }

        public CREATOR setAnswerStatus(AnswerStatusType answerStatusType) {
            this.question.answerStatus = answerStatusType;
            return this;
        }
        
        public CREATOR setManualReview(boolean manualReview){
            this.question.manualReview = manualReview;
            return this;
        }

        public CREATOR setQuestionAuthStatus(boolean questionAuthStatus){
            this.question.questionAuthStatus = questionAuthStatus;
            return this;
        }

        public CREATOR setUserScore(double userScore){
            this.question.userScore = userScore;
            return this;
        }

        public CREATOR setTitleAnalyse(String titleAnalyse){
            this.question.titleAnalyse = titleAnalyse;
            return this;
        }

        public CREATOR setSupportEdit(boolean supportEdit){
            this.question.supportEdit = supportEdit;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so a setter called after build
         * still changes the question already handed out, and a second build returns the same
         * object.
         */
        public SubjectQuestion build(){
            return this.question;
        }
    }
}
