/*
 * Records one submission's result: submit time, answer form and paper ids, raw user score, and
 * whether the aggregated score counts.
 */
package com.netease.edu.module.question.model.dto;

import com.netease.framework.model.LegalModel;

public class ScoreRecordsDto implements LegalModel {
    private long    submitTime;             /// 提交时间
    private long    answerFormId;           /// 答题表单id
    private long    paperId;                /// 试卷id
    private int     aggreScoreEffective;    /// 教务聚合分数是否有效
    private double  userScore;              /// 原始得分 题目总分
    
    @Override
    public boolean check() {
        return true;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public long getAnswerFormId() {
        return answerFormId;
    }

    public long getPaperId() {
        return paperId;
    }

    public double getUserScore() {
        return userScore;
    }

    /**
     * Only a stored 1 means effective; 0 or any other value returns false.
     */
    public boolean isAggreScoreEffective() {
        return aggreScoreEffective == 1;
    }
}
