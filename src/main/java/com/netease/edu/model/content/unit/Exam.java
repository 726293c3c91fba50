/*
 * Directory node for an exam, with a server status, a learn status the client can set, and its
 * time window.
 */
package com.netease.edu.model.content.unit;

/**
 * 考试
 */
public interface Exam extends Unit {

    int getExamStatus();

    int getExamLearnStatus();

    void setExamLearnStatus(int examLearnStatus);

    long getStartTime();

    /** 提交截止时间（目录给出的结束时间） */
    long getSubmitDeadLine();
}
