/*
 * Mutable carrier for an answer sheet's settings and counts. Each field has a paired getter and
 * setter with no validation, and check always passes. Primitive fields default to zero and the
 * strings to null, so an unset question count reads as 0. Timing is split between long fields
 * (testTime, tryTime) and an int deadline.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/**
 * 答题卡信息dto
 */
public class ExerciseInfoDto implements LegalModel {

    private String description;

    private int surplusTimes;

    private long testTime;

    private String name;

    private String scoreSetting;

    /**
     * Stored as int here, while PaperScoreSummaryDto keeps testId as long.
     */
    private int testId;

    private int quizType;//考试类型

    /**
     * The per-type counts are separate fields; nothing here sums them or checks them against a
     * total.
     */
    private int singleQuestionCount;//单选题题量

    private int multiQuestionCount;//多选题题量

    private int blankQuestionCount;//填空题题量

    private int judgeQuestionCount;//判断题题量

    private long tryTime;//已用时间

    private int subjectQuestionCounts;//主观题题量

    private int judgeType;

    private int deadline;

    public int getTestId() {
        return testId;
    }

    /**
     * Setters store any value as given, so negative counts or times are accepted unchanged.
     */
    public void setTestId(int testId) {
        this.testId = testId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getTestTime() {
        return testTime;
    }

    public void setTestTime(long testTime) {
        this.testTime = testTime;
    }

    public int getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(int surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public String getScoreSetting() {
        return scoreSetting;
    }

    public void setScoreSetting(String scoreSetting) {
        this.scoreSetting = scoreSetting;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public int getSingleQuestionCount() {
        return singleQuestionCount;
    }

    public void setSingleQuestionCount(int singleQuestionCount) {
        this.singleQuestionCount = singleQuestionCount;
    }

    public int getMultiQuestionCount() {
        return multiQuestionCount;
    }

    public void setMultiQuestionCount(int multiQuestionCount) {
        this.multiQuestionCount = multiQuestionCount;
    }

    public int getBlankQuestionCount() {
        return blankQuestionCount;
    }

    public void setBlankQuestionCount(int blankQuestionCount) {
        this.blankQuestionCount = blankQuestionCount;
    }

    public int getJudgeQuestionCount() {
        return judgeQuestionCount;
    }

    public void setJudgeQuestionCount(int judgeQuestionCount) {
        this.judgeQuestionCount = judgeQuestionCount;
    }

    public long getTryTime() {
        return tryTime;
    }

    public void setTryTime(long tryTime) {
        this.tryTime = tryTime;
    }

    public int getSubjectQuestionCounts() {
        return subjectQuestionCounts;
    }

    public void setSubjectQuestionCounts(int subjectQuestionCounts) {
        this.subjectQuestionCounts = subjectQuestionCounts;
    }

    public int getJudgeType() {
        return judgeType;
    }

    public void setJudgeType(int judgeType) {
        this.judgeType = judgeType;
    }

    /**
     * Returned as int, unlike testTime and tryTime, which are long.
     */
    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    /**
     * Always true, so any instance counts as legal, even one with every field unset.
     */
    @Override
    public boolean check() {
        return true;
    }
}
