/*
 * Carries one quiz's detail fields, and PaperDetailsImpl reads them through the getters to build a
 * PaperDetails. Several getters return a field with another name: getJudgeType returns
 * scoreSetting, getEvaluateType returns judgeType, getTimeLimit returns testTime, getLeftTimes
 * returns surplusTimes and getTotalTimes returns tryTime. Pick a getter by the field it returns,
 * not by its name. The total score, try count and remaining count default to -1, so a DTO that
 * never set them reports -1 rather than 0.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/***
 * 
 * 获取单个测验信息
 * 
 */
public class QuizDetailDto implements LegalModel {

    /** 是否有草稿 */
    private boolean hasDraft;

    /** 试卷名称 */
    private String  name;

    /** 描述 */
    private String  description;

    /** 截止时间时间戳 */
    private long    deadline;

    /** 测验时长 */
    private long    testTime;

    /** 总分数 */
    private double  testTotalScore         = -1;

    /** 已提交次数 */
    private int     submitTimes;

    /** 类型 */
    private int     type;

    /** 规定最多提交的次数，默认-1 */
    private int     tryTime                = -1;

    /** 题型 */
    private int     questionType;

    /** 题目数 */
    private int     questionCount;

    /** 剩余提交次数，默认-1 */
    private int     surplusTimes           = -1;

    /** 评分设置 */
    private int     scoreSetting;

    /** 无剩余次数时生成的答卷状态 {@link NoLeftTimesType} */
    private int     timesZeroResetCode;

    /** 讲评截止时间戳 */
    private long    evaluateDeadline;

    /** 评卷方式 */
    private int     judgeType;

    /** 超时后是否允许提交 */
    private boolean submitAfterDeadline;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public long getDeadline() {
        return deadline;
    }

    public long getEvaluateDeadline() {
        return evaluateDeadline;
    }

    /**
     * Returns -1 when no total score was set, because the field is initialised to -1.
     */
    public double getTotalScore() {
        return testTotalScore;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    /**
     * Returns scoreSetting, not the judgeType field; PaperDetailsImpl turns this value into its
     * JudgeType.
     */
    public int getJudgeType() {
        return scoreSetting;
    }

    public int getSubmitTimes() {
        return submitTimes;
    }

    /**
     * Accepts every instance; nothing is validated.
     */
    public boolean check() {
        return true;
    }

    /**
     * Returns the same value as getQuestionType; PaperDetailsImpl maps it to a PaperType.
     */
    public int getPaperType() {
        return questionType;
    }

    public String getTitle() {
        return name;
    }

    public long getTimeLimit() {
        return testTime;
    }

    /**
     * Returns surplusTimes, which is -1 unless a count was set.
     */
    public int getLeftTimes() {
        return surplusTimes;
    }

    /**
     * Returns tryTime, which defaults to -1.
     */
    public int getTotalTimes() {
        return tryTime;
    }

    /**
     * Returns the judgeType field, which PaperDetailsImpl maps to its EvaluateType. The similarly
     * named getJudgeType returns scoreSetting instead.
     */
    public int getEvaluateType() {
        return judgeType;
    }

    public boolean hasDraft() {
        return hasDraft;
    }

    /**
     * Returns the raw code; PaperDetailsImpl converts it with NoLeftTimesType.fromInt.
     */
    public int getNoLeftTimesResult() {
        return timesZeroResetCode;
    }

    public boolean isSubmitAfterDeadline() {
        return submitAfterDeadline;
    }
}
