/*
 * Holds a quiz's score summary as mutable data, with a getter and setter per field, a nested
 * AnswerResult per listed question, and a check that always passes. userScore and userScorePercent
 * start at -1, so a score that wasn't supplied can be told apart from a real 0. Every other
 * number, including effectiveScorePlusExtra and testTotalScore, defaults to 0, and every reference
 * defaults to null.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;
import com.netease.framework.util.NoProguard;

import java.util.List;

/**
 * <p/>
 * describe:
 * 测验的基本信息
 */
public class PaperScoreSummaryDto implements LegalModel {

    /**
     * Same values as the codes that PaperSnapShotDto compares its questionType against.
     */
    private static final int PAPER_OBJECT = 1;
    private static final int PAPER_SUBJECT = 2;
    private static final int PAPER_OJ = 3;

    /**
     * 提交答案时，使用的，答案id
     */
    private long answerFormId;
    /**
     * 该测验的类型
     */
    private int type;
    /**
     * 该测验的id
     */
    private long testId;
    /**
     * 该测验的名字
     */
    private String testName;
    /**
     * 该测验的过期时间点
     */
    private long deadline;
    /**
     * 该测验的测试时间
     */
    private long testTime;
    /**
     * 该测验被试过的时间
     */
    private int tryTime;

    /**
     * 该测验是 客观还是主观的区分标识
     */
    private int questionType;
    /**
     * 该测验能提交的次数
     */
    private int submitTimes;
    /**
     * 剩下的，可以提交的次数
     */
    private int surplusTimes;
    /**
     * 作业提交的状态：已经提交过了；还可以提交；超出再试时间了
     */
    private int effectStatus;

    /**
     * 用户的分数
     */
    private double userScore = -1;
    /**
     * 用户的百分分数
     */
    private double userScorePercent = -1;
    /**
     * 测验的总分
     */
    private double testTotalScore;
    /**
     * 重置请求码
     */
    private int timesZeroResetCode;
    /**
     * 是否在截止时间之后提交了答案
     */
    private boolean answerSubmitAfterDeadline;

    /**
     * 客观题错题摘要信息
     */
    private List<AnswerResult> simpleResultList;
    /**
     * 答案提交时间
     */
    private long submitPaperTime;

    /**
     * 是否发布成绩
     */
    private boolean scoreReleaseStatus;

    /**
     * 发布成绩时间
     */
    private long scoreReleaseTime;

    private int judgeType;

    /**
     * 最终分数（含附加题分数）
     */
    private double effectiveScorePlusExtra;

    /**
     * Always true, so no summary is rejected here.
     */
    @Override
    public boolean check() {
        return true;
    }

    public long getAnswerFormId() {
        return answerFormId;
    }

    public void setAnswerFormId(long answerFormId) {
        this.answerFormId = answerFormId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    /**
     * deadline is long here but int in PaperSnapShotDto and ExerciseInfoDto.
     */
    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    /**
     * tryTime is int here, while ExerciseInfoDto keeps it as long.
     */
    public int getTryTime() {
        return tryTime;
    }

    public void setTryTime(int tryTime) {
        this.tryTime = tryTime;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getSubmitTimes() {
        return submitTimes;
    }

    public void setSubmitTimes(int submitTimes) {
        this.submitTimes = submitTimes;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public int getEffectStatus() {
        return effectStatus;
    }

    public void setEffectStatus(int effectStatus) {
        this.effectStatus = effectStatus;
    }

    /**
     * Returns -1 until a score is set or supplied.
     */
    public double getUserScore() {
        return userScore;
    }

    public double getUserScorePercent() {
        return userScorePercent;
    }

    public void setUserScorePercent(double userScorePercent) {
        this.userScorePercent = userScorePercent;
    }

    /**
     * Accepts any value; setting -1 restores the initial value that marks an absent score.
     */
    public void setUserScore(double userScore) {
        this.userScore = userScore;
    }

    public double getTestTotalScore() {
        return testTotalScore;
    }

    public void setTestTotalScore(double testTotalScore) {
        this.testTotalScore = testTotalScore;
    }

    public int getTimesZeroResetCode() {
        return timesZeroResetCode;
    }

    public void setTimesZeroResetCode(int timesZeroResetCode) {
        this.timesZeroResetCode = timesZeroResetCode;
    }

    /**
     * Returns the stored list itself, which may be null. The setter keeps the caller's list
     * without copying it, so later changes to that list show up here.
     */
    public List<AnswerResult> getSimpleResultList() {
        return simpleResultList;
    }

    public void setSimpleResultList(List<AnswerResult> simpleResultList) {
        this.simpleResultList = simpleResultList;
    }

    public long getSubmitPaperTime() {
        return submitPaperTime;
    }

    public void setSubmitPaperTime(long submitPaperTime) {
        this.submitPaperTime = submitPaperTime;
    }

    public boolean isScoreReleaseStatus() {
        return scoreReleaseStatus;
    }

    public void setScoreReleaseStatus(boolean scoreReleaseStatus) {
        this.scoreReleaseStatus = scoreReleaseStatus;
    }

    public long getScoreReleaseTime() {
        return scoreReleaseTime;
    }

    public void setScoreReleaseTime(long scoreReleaseTime) {
        this.scoreReleaseTime = scoreReleaseTime;
    }

    public int getJudgeType() {
        return judgeType;
    }

    public void setJudgeType(int judgeType) {
        this.judgeType = judgeType;
    }

    public boolean isAnswerSubmitAfterDeadline() {
        return answerSubmitAfterDeadline;
    }

    public void setAnswerSubmitAfterDeadline(boolean answerSubmitAfterDeadline) {
        this.answerSubmitAfterDeadline = answerSubmitAfterDeadline;
    }

    /**
     * Defaults to 0 rather than -1, so a final score that wasn't supplied can't be told from a
     * real zero.
     */
    public double getEffectiveScorePlusExtra() {
        return effectiveScorePlusExtra;
    }

    public void setEffectiveScorePlusExtra(double effectiveScorePlusExtra) {
        this.effectiveScorePlusExtra = effectiveScorePlusExtra;
    }

    /**
     * <p>
     * describe: 某道题目是 对（true） 还是 错（false）
     */

    public static class AnswerResult implements NoProguard {
        /**
         * One entry per question: a flag, a title and a question id, each with a plain getter and
         * setter; flag defaults to false and questionId to 0.
         */
        private boolean flag;
        private String title;
        private long questionId;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public long getQuestionId() {
            return questionId;
        }

        public void setQuestionId(long questionId) {
            this.questionId = questionId;
        }
    }
}
