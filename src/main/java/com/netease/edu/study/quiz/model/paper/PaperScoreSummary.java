/*
 * Declares the read side of a paper's score summary, plus setReviewMode as its only mutator.
 */
package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.util.PaperType;

import java.util.List;

/**
 * Result summary of one paper: its scores, submit state, attempt counts and per-answer items.
 */
public interface PaperScoreSummary {

    List<Item> getItems();

    List<String> getTips();

    String getScoreText();

    long getTestId();

    long getAnswerFormId();

    long getScoreReleaseTime();

    double getFinalScore();

    double getTestTotalScore();

    boolean isSubmitEffective();

    double getEffectiveScore();

    int getTimesZeroResetCode();

    int getTryTime();

    int getQuizType();

    int getSurplusTimes();

    boolean isScoreReleased();

    void setReviewMode(boolean reviewMode);

    long getSubmitPaperTime();

    long getDeadline();

    String getTypeName();

    PaperType getPaperType();

    /**
     * Each item's fields are set once in the constructor and have no setters.
     */
    public static class Item {

        private long    id;

        private String  content;

        private boolean right;

        /**
         * The arguments come in the order content, isRight, id, which differs from the field
         * order.
         */
        public Item(String content, boolean isRight, long id) {
            this.id = id;
            this.content = content;
            this.right = isRight;
        }

        public String getContent() {
            return content;
        }

        public boolean isRight() {
            return right;
        }
    }

}
