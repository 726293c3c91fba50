/*
 * Holds one submitted answer form's ids, scores, statuses and submit time. Only the id, exam id,
 * test id, percent score and submit time have getters, and ItemImpl copies exactly those five into
 * a history item.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

public class QuizAnswerForm implements LegalModel {

    private long      id;

    /** 提交的考试id */
    private long      examId;

    /** 提交的试卷id */
    private long      testId;

    /** 试卷当前用户的得分 */
    private double    userScore;

    private double    testTotalScore;

    /** 考分转换百分比之后的得分 */
    private double    userScorePercent;

    private int       submitStatus;

    private int       effectStatus;

    /** 评分状态 */
    private int       reviewStatus;

    /** 创建答卷模板时间 */
    private int       gmtCreate;

    private long      submitTime;

    /** 提交者id */
    private long      answererId;

    /** 提交试卷的类型 */
    private int       type;

    private boolean   submitAfterDeadline;

    /**
     * Returns the score after conversion to a percentage, not userScore, so history items built
     * from it show the percentage.
     */
    public double getPercentScore() {
        return userScorePercent;
    }

    /**
     * Accepts every instance; no field is validated.
     */
    public boolean check() {
        return true;
    }

    /**
     * Exposes submitTime under the name that ItemImpl reads as the history item's time.
     */
    public long getTime() {
        return submitTime;
    }

    public long getId() {
        return id;
    }

    public long getExamId() {
        return examId;
    }

    public long getTestId() {
        return testId;
    }

}
