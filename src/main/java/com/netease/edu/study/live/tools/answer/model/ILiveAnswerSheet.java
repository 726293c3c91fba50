/*
 * Holds one live answer sheet: the live session and presenter it belongs to, the answerer, its
 * questions, a backend status code and the stage shown to the student. Fields have getter and
 * setter pairs, except the status code, which can only be set.
 */
package com.netease.edu.study.live.tools.answer.model;

import java.util.List;

/**
 * 直播答题卡
 */
public interface ILiveAnswerSheet {

    /**
     * 答题卡所处阶段：无答题、作答中、查看报告
     */
    enum AnswerSheetStatus {
        IDLE, START_ANSWER, CHECK_REPORT
    }

    long getId();

    void setId(long id);

    long getLiveId();

    void setLiveId(long liveId);

    long getPresenterId();

    void setPresenterId(long presenterId);

    long getAnswererId();

    void setAnswererId(long answererId);

    List<IQuestion> getQuestions();

    void setQuestions(List<IQuestion> questions);

    /**
     * 后台的状态码
     */
    void setStatus(int status);

    AnswerSheetStatus getAnswerSheetStatus();

    void setAnswerSheetStatus(AnswerSheetStatus status);
}
