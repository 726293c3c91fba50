/*
 * Holds a read-only snapshot of a quiz attempt: its settings, attempt counts, score and the
 * wrapped question list, with getters only. The questionType field drives the three paper-kind
 * helpers, which compare it with the private codes 1, 2 and 3. check always passes, so no snapshot
 * is rejected here.
 */
package com.netease.edu.study.quiz.model.dto;

import com.netease.framework.model.LegalModel;

import java.util.List;

/**
 * describe:
 * 测验的基本信息
 */
public class PaperSnapShotDto implements LegalModel {

    /**
     * Values that isObjectPaper, isSubjectPaper and isOJPaper test questionType against.
     */
    private static final int PAPER_OBJECT = 1;
    private static final int PAPER_SUBJECT = 2;
    private static final int PAPER_OJ = 3;

    // 该测验的类型
    private int type;
    // 该测验的id
    private int testId;
    // 答案id
    private long answerFormId;
    private int judgeType;
    // 该测验的名字
    private String testName;
    // 该测验的过期时间点
    private int deadline;
    // 该测验的测试时间
    private long testTime;
    // 成绩公布状态
    private boolean scoreReleaseStatus;
    // 提交截至时间之后是否可以提交
    private boolean submitAfterDeadline;
    // 该测验被试过的时间
    private int tryTime;
    // 该测验的试答类型
    private int questionType;
    // 该测验能提交的次数
    private int submitTimes;
    // 剩下的，可以能提交的次数
    private int surplusTimes;
    // 用户的分数
    private int userScore;
    private int testTotalScore;
    // 作业提交的状态
    private int effectStatus;
    // 提交的状态
    private int submitStatus;
    // 重置请求码
    private int timesZeroResetCode;
    // 截至时间之后提交的设置
    private long submitAfterDeadlineSetting;
    // 测验题目
    private List<QuestionAnswerWrapperDto> questionAnswerList;
    // 是否在截止时间之后提交了答案
    private boolean answerSubmitAfterDeadline;
    // 测验是否限时
    private boolean testTimeLimit;

    public int getType() {
        return type;
    }

    public long getAnswerFormId() {
        return answerFormId;
    }

    public int getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public int getDeadline() {
        return deadline;
    }

    public int getTryTime() {
        return tryTime;
    }

    public int getQuestionType() {
        return questionType;
    }

    /**
     * A whole-number score, unlike the double scores in PaperScoreSummaryDto.
     */
    public int getUserScore() {
        return userScore;
    }

    @Override
    public boolean check() {
        return true;
    }

    public int getTestTotalScore() {
        return testTotalScore;
    }


    public int getSurplusTimes() {
        return surplusTimes;
    }

    public int getTimesZeroResetCode() {
        return timesZeroResetCode;
    }

    public long getTestTime() {
        return testTime;
    }

    public int getEffectStatus() {
        return effectStatus;
    }

    public boolean isSubmitAfterDeadline() {
        return submitAfterDeadline;
    }

    public long getSubmitAfterDeadlineSetting() {
        return submitAfterDeadlineSetting;
    }

    public int getSubmitTimes() {
        return submitTimes;
    }

    public boolean isTestTimeLimit() {
        return testTimeLimit;
    }

    /**
     * Returns the stored list, which is null when the snapshot carried no questions.
     */
    public List<QuestionAnswerWrapperDto> getQuestionAnswerList() {
        return questionAnswerList;
    }

    public int getJudgeType() {
        return judgeType;
    }

    public boolean isScoreReleaseStatus() {
        return scoreReleaseStatus;
    }

    public boolean isAnswerSubmitAfterDeadline() {
        return answerSubmitAfterDeadline;
    }

    /**
     * Example: questionType 2 makes only isSubjectPaper true, while the default 0, or any value
     * outside 1 to 3, makes all three false.
     */
    public boolean isObjectPaper() {
        return questionType == PAPER_OBJECT;
    }

    public boolean isSubjectPaper() {
        return questionType == PAPER_SUBJECT;
    }

    public boolean isOJPaper() {
        return questionType == PAPER_OJ;
    }
}
