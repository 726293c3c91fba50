/*
 * Carries one quiz's basic info together with the current user's score and attempt state.
 * PaperCardImpl reads it through the getters to build a PaperCard, and ExamImpl and ExerciseImpl
 * each create one card per QuizDto. Several getters return a field with another name: getTitle
 * returns name, getTimeLimit testTime, getFinalScore effectiveScorePlusExtra, getTotalTimes
 * tryTime, getEvaluateType judgeType, getPaperType questionType and getAnswerId answerFormId. The
 * final score, user score, total score and remaining count default to -1, so a card built from a
 * DTO that never set them shows -1 rather than 0.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

/***
 * 测验基本信息
 */
public class QuizDto implements LegalModel {

    /** 答卷id */
    private long   answerFormId;

    /** 标题 */
    private String name;

    /** 描述 */
    private String description;

    /** 测验ID */
    private long   testId;

    /** 测验的答卷策略 */
    private int    judgeType;

    /** 类型 */
    private int    type;

    /** 最终得分（含额外加分） */
    private double effectiveScorePlusExtra = -1;

    private String gmtCreate;

    /** 剩余的提交次数，默认为-1 */
    private int    surplusTimes            = -1;

    /** 总分数 */
    private double testTotalScore          = -1;

    /** 截止日期时间戳 */
    private long   deadline;

    /** 测验时长 */
    private long   testTime;

    /** 已提交次数 */
    private int    submitTimes;

    /** 测验的预设尝试次数 */
    private int    tryTime;

    /** 当前用户得分，默认为-1 */
    private double userScore               = -1;

    /** 无剩余次数时的处理结果 {@link NoLeftTimesType} */
    private int    timesZeroResetCode;

    /** 试卷类型 {@link PaperType} */
    private int    questionType;

    /** 超时后是否允许提交 */
    private boolean submitAfterDeadline;

    /** 是否加锁 */
    private boolean      lock;

    /** 加锁原因 */
    private String       lockContent;

    /** 所属课程 */
    private long         termId;

    /** 成绩发布时间 */
    private long         scoreReleaseTime;

    /** 开始时间 */
    private long         startTime;

    /** 跳转类型，1为站外跳转 */
    private int          jumpType;

    private String       quizUrl;

    /** 评分设置 */
    private int          scoreSetting;


    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns testTime as stored; PaperCardImpl divides it by 60, so 1800 here becomes 30 on the
     * card.
     */
    public long getTimeLimit() {
        return testTime;
    }

    /**
     * Returns -1 when no user score was set.
     */
    public double getUserScore() {
        return userScore;
    }

    /**
     * Returns -1 when no total score was set.
     */
    public double getTotalScore() {
        return testTotalScore;
    }

    public long getDeadline() {
        return deadline;
    }

    public int getEvaluateType() {
        return judgeType;
    }

    public int getPaperType() {
        return questionType;
    }

    /**
     * Returns the final score including extra points, or -1 when it was never set.
     */
    public double getFinalScore() {
        return effectiveScorePlusExtra;
    }

    /**
     * Returns -1 when unset. PaperCardImpl ignores this value for subjective paper types and
     * derives the count from submitTimes instead.
     */
    public int getLeftTimes() {
        return surplusTimes;
    }

    /**
     * PaperCardImpl treats a count of 1 or more as submitted and uses it to derive the remaining
     * count for subjective papers.
     */
    public int getSubmitTimes() {
        return submitTimes;
    }

    public int getTotalTimes() {
        return tryTime;
    }

    public int getType() {
        return type;
    }

    public long getTestId() {
        return testId;
    }

    /**
     * Returns the raw code; PaperCardImpl converts it with NoLeftTimesType.fromInt.
     */
    public int getNoLeftTimesResult() {
        return timesZeroResetCode;
    }

    public long getAnswerId() {
        return answerFormId;
    }

    public boolean isSubmitAfterDeadline() {
        return submitAfterDeadline;
    }

    /**
     * Accepts every instance; nothing is validated.
     */
    public boolean check() {
        return true;
    }

    /**
     * This is the only setter and overwrites the value that getFinalScore returns.
     */
    public void setFinalScore(double score) {
        this.effectiveScorePlusExtra = score;
    }

    /**
     * PaperCardImpl uses this quiz-level lock, and the lock content below, only when the card is
     * not already locked by its exam.
     */
    public boolean isLock() {
        return lock;
    }

    public String getLockContent() {
        return lockContent;
    }

    /**
     * PaperCardImpl's isRedirect is true only when this value is 1.
     */
    public int getJumpType() {
        return jumpType;
    }

    public long getStartTime() {
        return startTime;
    }

}
