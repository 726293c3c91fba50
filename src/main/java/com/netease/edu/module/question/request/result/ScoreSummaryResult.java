/*
 * Score summary for one answer form. check always passes, so missing numbers read as 0. Most
 * getters return raw values, except getAnnounceAnalysis, which reduces its field to 0 or 1.
 */
package com.netease.edu.module.question.request.result;

import com.netease.framework.model.LegalModel;

public class ScoreSummaryResult implements LegalModel {

    private long answerFormId;
    /** 分数 */
    private double userScore;
    private double totalScore;
    /** 是否生效 */
    private int effectStatus;
    /** 评分是否公布 */
    private int scorePublished;
    /** 解析是否公布 */
    private int announceAnalysis;
    private long paperId;
    /** 评分状态 */
    private int mobJudgeStatus;
    /** 主观题分数 */
    private double userSubjectScore;
    /** 最终分数 */
    private double finalScore;

    /** 试卷类型 */
    private int paperType;

    public double getUserScore() {
        return userScore;
    }

    public int getScorePublished() {
        return scorePublished;
    }

    public int getEffectStatus() {
        return effectStatus;
    }

    public int getPaperType() {
        return paperType;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public int getAnnounceAnalysis() {
        // Only -1 maps to 0, and any other value maps to 1. So 0 gives 1 here, whereas
        // GetPaperResult.isShowAnalysis treats 0 as not announced.
        return announceAnalysis == -1 ? 0 : 1;
    }

    public long getPaperId() {
        return paperId;
    }

    public long getAnswerFormId() {
        return answerFormId;
    }

    public int getMobJudgeStatus() {
        return mobJudgeStatus;
    }

    public double getFinalScore() {
        return finalScore;
    }

    @Override
    public boolean check() {
        return true;
    }

}
