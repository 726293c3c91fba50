/*
 * Read-only view of one paper in a list; the earned score is its one writable value.
 */
package com.netease.edu.model.question.paper;

/**
 * 试卷列表中的一项
 */
public interface PaperCard {

    long getPaperId();

    String getName();

    long getStartTime();

    long getDeadlineTime();

    /** 总分（作业分加平时分） */
    double getPaperTotalScore();

    /** 得分（含附加分），未作答时为负数 */
    double getEffectiveScorePlusExtra();

    void setEffectiveScorePlusExtra(double score);

    int getCreditScore();

    int getCreditHours();
}
