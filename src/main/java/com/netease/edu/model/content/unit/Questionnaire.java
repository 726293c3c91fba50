/*
 * Directory node for a questionnaire: its id, page URL, server status, a learn status the client
 * can update, and its start time.
 */
package com.netease.edu.model.content.unit;

/**
 * 问卷
 */
public interface Questionnaire extends Unit {

    long getQuestionnaireId();

    String getQuestionnaireUrl();

    int getQuestionnaireStatus();

    int getQuestionnaireLearnStatus();

    void setQuestionnaireLearnStatus(int questionnaireLearnStatus);

    long getStartTime();

    /** 提交截止时间（目录给出的结束时间） */
    long getSubmitDeadLine();
}
