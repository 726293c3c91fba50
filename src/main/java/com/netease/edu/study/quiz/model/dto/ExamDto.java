/*
 * Holds one exam entry and its scores as read-only data. Every score field starts at -1, so a
 * getter returning -1 means that score was not supplied. Several getters expose a field under a
 * different name, and check always passes, so no instance is rejected.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * describe:
 * 测验列表
 */
public class ExamDto implements LegalModel {

    // id
    private long id;

    // 标题
    private String name;

    // 描述
    private String description;

    // 是否是上锁
    private boolean lock;

    // 上锁提示
    private String lockContent;

    private int jumpType;

    // 考试结束时间
    private long deadline;

    private long answerFormId;

    // 总分
    private double testTotalScore = -1;

    // 客观题得分
    private double objectiveScore = -1;
    // 主观题得分
    private double subjectiveScore = -1;
    // 百分分数
    private double userScorePercent = -1;

    // 用户实际得分
    private double userScore = -1;

    // 用户作业总分 包括额外题目
    private double effectiveScorePlusExtra = -1;

    // 成绩公布状态
    private int scorePubStatus;

    // 分数公布时间
    private long scoreReleaseTime;

    private List<QuizDto> testList;

    // 课程id
    private long termId;

    // 草稿状态
    private int draftStatus;

    // 发布时间
    private long releaseTime;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns effectiveScorePlusExtra, the total that includes extra questions, not userScore.
     */
    public double getFinalScore() {
        return effectiveScorePlusExtra;
    }

    /**
     * Returns userScore, the score the user actually got, which is -1 when absent.
     */
    public double getExamPaperScore() {
        return userScore;
    }

    public double getSubjectiveScore() {
        return subjectiveScore;

    }

    public double getObjectiveScore() {
        return objectiveScore;
    }

    /**
     * Returns userScorePercent, which is -1 when absent.
     */
    public double getPercentScore() {
        return userScorePercent;
    }

    public long getDeadline() {
        return deadline;
    }

    /**
     * Returns scoreReleaseTime, the time the score is published; it is 0 when not supplied.
     */
    public long getPublishTime() {
        return scoreReleaseTime;
    }

    /**
     * Returns testList as stored, which is null when no list was supplied.
     */
    public List<QuizDto> getPaperList() {
        return testList;
    }

    public long getId() {
        return id;
    }

    public boolean isLock() {
        return lock;
    }

    public String getLockContent() {
        return lockContent;
    }

    public int getJumpType() {
        return jumpType;
    }

    /**
     * Always true, so no instance is rejected here.
     */
    @Override
    public boolean check() {
        return true;
    }
}
