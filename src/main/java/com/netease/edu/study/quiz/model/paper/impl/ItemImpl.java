/*
 * Copies the five history fields of a QuizAnswerForm into an ExerciseHistory.Item.
 */
package com.netease.edu.study.quiz.model.paper.impl;

import com.netease.edu.study.quiz.model.dto.QuizAnswerForm;
import com.netease.edu.study.quiz.model.paper.ExerciseHistory;

public class ItemImpl implements ExerciseHistory.Item {

    private long   id;

    private long   examId;

    private long   testId;

    /**
     * Holds the form's score after percentage conversion, not its raw user score.
     */
    private double percentScore;

    /** 提交时间 */
    private long   time;

    public ItemImpl(QuizAnswerForm answer) {
        super();
        // A null form gives an item with zero ids, a zero score and a zero time.
        if (answer != null) {
            this.id = answer.getId();
            this.examId = answer.getExamId();
            this.testId = answer.getTestId();
            this.percentScore = answer.getPercentScore();
            // Takes the form's submitTime.
            this.time = answer.getTime();
        }
    }

    @Override
    public double getPercentScore() {
        return percentScore;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getExamId() {
        return examId;
    }

    @Override
    public long getTestId() {
        return testId;
    }

    @Override
    public long getId() {
        return id;
    }

}
