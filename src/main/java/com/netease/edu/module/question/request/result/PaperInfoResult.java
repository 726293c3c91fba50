/*
 * Paper metadata shown before answering: name, description, times, score totals, submit counts and
 * scoring rules. check always passes, so every field may still hold its default. The string
 * getters return "" in place of null, while numeric getters return the raw values. Here
 * answerLimitTime is an int, whereas GetPaperResult stores it as a long.
 */
package com.netease.edu.module.question.request.result;

import com.netease.framework.model.LegalModel;

/**
 * Description: 试卷信息
 *
 */
public class PaperInfoResult implements LegalModel {

    private long id;

    private String name;

    private long startTime;

    private String description;

    private double paperTotalScore;

    private int paperQuestionCount;

    private long deadlineTime;

    /** 有效成绩计算方式 */
    private int judgeSysEffectiveScoreWay;

    private int allowUneffectiveViewSubmit;

    /** 答卷限时 */
    private int answerLimitTime;

    private int surplusTimes;

    private int totalSubmitTimes;

    private String judgeTypeStr;

    private int allowSupplementarySubmitTimes;

    private double effectiveScorePlusExtra;

    @Override
    public boolean check() {
        return true;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        // Gives "" for null, so callers can display the name without a null check. The same
        // applies to description and judgeTypeStr.
        return name == null ? "" : name;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public double getPaperTotalScore() {
        return paperTotalScore;
    }

    public int getPaperQuestionCount() {
        return paperQuestionCount;
    }

    public long getDeadlineTime() {
        return deadlineTime;
    }

    public int getJudgeSysEffectiveScoreWay() {
        return judgeSysEffectiveScoreWay;
    }

    /** 答卷限时 */
    public int getAnswerLimitTime() {
        return answerLimitTime;
    }

    public int getTotalSubmitTimes() {
        return totalSubmitTimes;
    }

    /** 答卷成绩判定方式 */
    public String getJudgeTypeStr() {

        return judgeTypeStr == null ? "" : judgeTypeStr;

    }

    /** 是否显示非有效成绩 */
    public int getAllowUneffectiveViewSubmit() {
        // A raw int, not converted to a boolean. Callers interpret its values.
        return allowUneffectiveViewSubmit;
    }

    /** 是否允许补充提交 */
    public int getAllowSupplementarySubmitTimes() {
        // Also a raw int. This class gives no meaning to particular values.
        return allowSupplementarySubmitTimes;
    }

    /** 补充提交的有效分数占比 */
    public double getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

}
