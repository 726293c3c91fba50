/*
 * Defines the typed detail view of one paper: its type, judge and evaluate types, deadlines, time
 * limit, attempt counts, total score, question count, draft flag and no-left-times result.
 * PaperDetailsImpl fills it from a QuizDetailDto.
 */
package com.netease.edu.study.quiz.model.paper;

import com.netease.edu.study.quiz.util.EvaluateType;
import com.netease.edu.study.quiz.util.JudgeType;
import com.netease.edu.study.quiz.util.NoLeftTimesType;
import com.netease.edu.study.quiz.util.PaperType;

public interface PaperDetails {

    PaperType getPaperType();

    JudgeType getJudgeType();

    String getTitle();

    String getDescription();

    long getDeadline();

    long getEvaluateDeadline();

    long getTimeLimit();

    int getLeftTimes();

    int getTotalTimes();

    /**
     * Returns the paper's total score.
     */
    double getTotalScore2();

    int getQuestionCount();

    EvaluateType getEvaluateType();

    boolean hasDraft();

    NoLeftTimesType getNoLeftTimesResult();

    boolean isSubmitAfterDeadline();
}
