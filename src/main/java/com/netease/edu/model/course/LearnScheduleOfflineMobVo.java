/*
 * Read-only sign-in counters and learn status for an offline session.
 */
package com.netease.edu.model.course;

/**
 * 线下开课的签到和学习状态
 */
public class LearnScheduleOfflineMobVo {

    private int totalSignInCount;

    private int signinedCount;

    private int exceptionSigninCount;

    /** 0 未开始，1 学习中，4 已完成 */
    private int userlearnStatus;

    public int getTotalSignInCount() {
        return totalSignInCount;
    }

    public int getSigninedCount() {
        return signinedCount;
    }

    public int getExceptionSigninCount() {
        return exceptionSigninCount;
    }

    /**
     * Returns the raw code; values other than 0, 1 and 4 are passed through unchanged.
     */
    public int getUserlearnStatus() {
        return userlearnStatus;
    }
}
