package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.util.PaperType;

import java.util.List;

/**
 * Result summary of one paper: its scores, pass state, answer counts and per-answer items.
 */
public interface PaperScoreSummary {

    List<Item> getItems();

    List<String> getAnswers();

    String getTitle();

    long getId();

    long getExamId();

    long getTestId();

    double getFinalScore();

    double getPercentScore();

    boolean isPassed();

    double getTotalScore();

    int getRightCount();

    int getWrongCount();

    int getUnansweredCount();

    int getTotalCount();

    boolean isSubmitted();

    void setFinished(boolean finished);

    long getStartTime();

    long getDeadline();

    String getTypeName();

    PaperType getPaperType();

    /**
     * One answer line with its text and whether it was right. The id is stored but has no getter.
     */
    public static class Item {

        private long    id;

        private String  content;

        private boolean right;

        /**
         * Argument order is text, correctness, then id.
         */
        public Item(String mText, boolean isRight, long id) {
            this.id = id;
            this.content = mText;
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
