/*
 * Directory node for a quiz, carrying status codes, a settable learn status, and start, end and
 * submit times.
 */
package com.netease.edu.model.content.unit;

/**
 * 测验
 */
public interface Quiz extends Unit {

    int getQuizStatus();

    int getQuizLearnStatus();

    void setQuizLearnStatus(int quizLearnStatus);

    long getSubmitDeadLine();

    long getStartTime();

    long getEndTime();
}
