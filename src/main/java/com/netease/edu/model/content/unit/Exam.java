package com.netease.edu.model.content.unit;

/**
 * 考试
 */
public interface Exam extends Unit {

    int getExamStatus();

    int getExamLearnStatus();

    void setExamLearnStatus(int examLearnStatus);

    String getSubmitDeadLine();

    long getStartTime();

    long getEndTime();
}
