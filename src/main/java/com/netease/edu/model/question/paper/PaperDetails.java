/*
 * Read-only description of a paper before answering: identity, scoring rules, open window, time
 * limit and submit quota. PaperDetailImpl computes getSubmitCount and isInProgress from the quota,
 * score and time values instead of storing them.
 */
package com.netease.edu.model.question.paper;

/**
 * 试卷详情
 */
public interface PaperDetails {

    long getPaperId();

    String getName();

    String getDescription();

    int getPaperQuestionCount();

    double getPaperTotalScore();

    /** 批改方式说明 */
    String getJudgeTypeStr();

    /** 多次提交时的计分方式：0 最高分，1 平均分，2 最后一次 */
    int getJudgeSysEffectiveScoreWay();

    long getStartTime();

    long getDeadlineTime();

    boolean hasTimeLimit();

    /** 作答限时，分钟 */
    long getAnswerLimitTime();

    /** 可提交次数，不大于 0 表示不限 */
    int getTotalSubmitTimes();

    /** 剩余提交次数 */
    int getSurplusTimes();

    /** 截止后可补交的次数 */
    int getAllowSupplementarySubmitTimes();

    /** 截止或次数用完后仍可查看成绩 */
    boolean isAllowUneffectiveViewSubmit();

    /** 得分（含附加分），没有成绩时为负数 */
    double getEffectiveScorePlusExtra();

    /** 已提交次数 */
    int getSubmitCount();

    /** 正在开放作答 */
    boolean isInProgress();
}
